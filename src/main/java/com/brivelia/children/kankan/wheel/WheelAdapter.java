package com.brivelia.children.kankan.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {
	
	/**
	 * items count
	 */
	public int getItemsCount();

	/**
	 * view for specific index
	 */
	public View getItemView(int index, View cachedView, ViewGroup parent);

	/**
	 * View for an empty slot with no item. cachedView is an earlier view the adapter may reuse
	 * instead of building a new one.
	 */
	public View getEmptyItemView(View cachedView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * 
	 * @param observer the object that gets notified when the data set changes.
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this adapter via
	 * {@link #registerDataSetObserver}.
	 * 
	 * @param observer the object to unregister.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);

}
