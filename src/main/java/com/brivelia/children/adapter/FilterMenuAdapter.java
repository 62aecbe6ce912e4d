/*
 * List adapter that shows each FilterItem's name and spelling in one TextViewMenuLeft row, keeping
 * the row found in the inflated layout in the view's tag for reuse.
 */
package com.brivelia.children.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivelia.children.R;
import com.brivelia.children.bean.FilterItem;
import com.brivelia.children.widget.TextViewMenuLeft;

import java.util.ArrayList;
import java.util.List;

public class FilterMenuAdapter extends BaseAdapter {

	private ArrayList items = new ArrayList();
	private LayoutInflater inflater;
	private Context context;

	public FilterMenuAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null or empty list is ignored, so the previous items stay shown; otherwise the contents
	 * are replaced and the list redraws.
	 */
	public void setItems(List list) {
		if (list == null || list.size() == 0)
			return;
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an out-of-range position instead of throwing.
		return items != null && items.size() > position && position >= 0 ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TextViewMenuLeft textViewMenuLeft;
		if (view == null) {
			view = inflater.inflate(R.layout.songs_and_dancing_left_filter, parent, false);
			textViewMenuLeft = (TextViewMenuLeft) view.findViewById(R.id.famouse_nursery_rhymes);
			view.setTag(textViewMenuLeft);
		} else {
			textViewMenuLeft = (TextViewMenuLeft) view.getTag();
		}
		// Unlike getItem, this reads the list directly, so the position must be in range and every
		// element must be a FilterItem.
		FilterItem item = (FilterItem) items.get(position);
		textViewMenuLeft.setTitle(item.name);
		textViewMenuLeft.setSpelling(item.spell);
		return view;
	}

}
