/*
 * Feeds a WheelView from a fixed array: the wheel asks for the count and for one view per visible
 * slot, and this adapter inflates itemResource once per slot and afterwards only rewrites the text
 * of the itemTextResource view. Both resource ids must be set before the wheel first builds its
 * rows, since inflation and the text lookup use them. Observers are kept in a DataSetObservable so
 * the wheel can register itself and drop itself when its adapter changes.
 */
package com.brivelia.children.kankan.wheel;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Array wheel adapter: one item view per array element, showing the element's toString().
 */
public class ItemWheelAdapter implements WheelAdapter {

	private final Context context;
	private final Object[] items;
	private int itemResource;
	private int itemTextResource;
	private final DataSetObservable observable = new DataSetObservable();

	public ItemWheelAdapter(Context context, Object[] items) {
		this.context = context;
		this.items = items;
	}

	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public CharSequence getItemText(int index) {
		// String.valueOf shows "null" for a null element; an index outside the array throws.
		return String.valueOf(items[index]);
	}

	public Object getItemData(int index) {
		return items[index];
	}

	@Override
	public int getItemsCount() {
		// A null array counts as empty, so the wheel then fills its slots with empty views only
		// and ignores index changes.
		return items == null ? 0 : items.length;
	}

	@Override
	public View getItemView(int index, View cachedView, ViewGroup parent) {
		// A view the wheel hands back is reused as is, so only its text changes; a new one is
		// inflated without a parent and the wheel adds it.
		View view = cachedView != null ? cachedView : View.inflate(context, itemResource, null);
		((TextView) view.findViewById(itemTextResource)).setText(getItemText(index));
		return view;
	}

	@Override
	public View getEmptyItemView(View cachedView, ViewGroup parent) {
		// Slots above the first or below the last item use the same layout with blank text, so
		// they look like ordinary rows.
		View view = cachedView != null ? cachedView : View.inflate(context, itemResource, null);
		((TextView) view.findViewById(itemTextResource)).setText("");
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
