/*
 * Array adapter that draws each stored setting value as one fixed-size text row. It turns the raw
 * item into display text by the mode set with setValueType, and colors rows by the position set
 * with setSelectedPosition, which also redraws the list.
 */
package com.brivelia.children.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivelia.children.R;
import com.brivelia.children.util.ChildSettingText;

import net.myvst.v2.extra.media.MediaSettingText;

public class ChildSettingAdapter extends ArrayAdapter {

	/**
	 * With -1 or any value outside 0 to 4 no case matches, so every row shows empty text.
	 */
	private int valueType = -1;
	private Context context;
	/**
	 * -1 means no highlight: getView then leaves the row's text color untouched.
	 */
	private int selectedPosition = -1;

	public ChildSettingAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * No redraw is requested here; the mode applies from the next getView.
	 */
	public void setValueType(int type) {
		this.valueType = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ValueViewHolder holder;
		if (convertView == null) {
			holder = new ValueViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_child_setting_value, null);
			holder.valueText = (TextView) convertView.findViewById(R.id.value);
			convertView.setTag(holder);
			// Size is given in raw pixels, 174 by 65, not scaled to the screen.
			convertView.setLayoutParams(new AbsListView.LayoutParams(174, 65));
		} else {
			holder = (ValueViewHolder) convertView.getTag();
		}
		Object item = getItem(position);
		String value = "";
		// Modes 0, 1, 3 and 4 cast the item to Integer and mode 2 casts it to String, so an item
		// of another type throws ClassCastException.
		switch (valueType) {
		case 0:
			value = ChildSettingText.nameOf((Integer) item);
			break;
		case 1:
			value = ChildSettingText.labelOf((Integer) item);
			break;
		case 2:
			value = MediaSettingText.nameOf((String) item);
			break;
		case 3:
			value = MediaSettingText.labelOf((Integer) item);
			break;
		case 4:
			value = MediaSettingText.textOf(((Integer) item).intValue());
			break;
		}
		holder.valueText.setText(value);
		if (selectedPosition != -1) {
			if (selectedPosition == position) {
				ColorStateList csl = context.getResources().getColorStateList(R.color.children_item_setting_value_text_selected);
				holder.valueText.setTextColor(csl);
			} else {
				ColorStateList csl = context.getResources().getColorStateList(R.color.children_item_setting_value_text);
				holder.valueText.setTextColor(csl);
			}
		}
		return convertView;
	}
}
