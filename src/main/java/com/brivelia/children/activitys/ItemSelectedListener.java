/*
 * Keeps the focus highlight on the selected record while the grid is focused. The previous view
 * shrinks back to 1.0, the new one scales to 1.1 at once, and the focus frame moves onto its
 * poster. The position and item count are stored for the current tab before the page text
 * refreshes.
 */
package com.brivelia.children.activitys;

import android.view.View;
import android.widget.AdapterView;

import com.brivelia.children.widget.ChildShadowImageView;

class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
	ItemSelectedListener(PlayRecords playRecords) {
		this.records = playRecords;
	}

	final PlayRecords records;

	/**
	 * Kept across calls so the next selection, or a loss of selection, can restore this view's
	 * scale.
	 */
	View lastSelectedView;

	@Override
	public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
		// Selections made while the grid is unfocused are ignored; GridFocusChangeListener replays
		// them once focus arrives.
		if (selectedView != null && parent.isFocused()) {
			PlayRecordViewHolder holder = (PlayRecordViewHolder) selectedView.getTag();
			final ChildShadowImageView imageView = holder.poster;
			if (selectedView != lastSelectedView) {
				records.recordFocusHelper.scaleView(lastSelectedView, 1.0f);
			}
			records.recordFocusHelper.scaleViewWithDuration(selectedView, 1.1f, 0);

			if (records.recordFocusHelper.hasFocusView()) {
				// The move animates over 200 ms only if the frame is already visible; otherwise it
				// jumps there.
				records.recordFocusHelper.moveFocusToView(imageView, records.recordFocusHelper.isFocusVisible() ? 200 : 0);
			} else {
				// Without a focus view, attaching waits for the next layout pass.
				records.recordGridView.getViewTreeObserver().addOnGlobalLayoutListener(
						new GlobalLayoutScrollListener(this, imageView));
			}
			records.positions[records.currentTabIndex()] = position;
			records.itemCounts[records.currentTabIndex()] = parent.getAdapter().getCount();
			records.updatePageText(false);
			lastSelectedView = selectedView;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		records.recordFocusHelper.hideFocusView();
		records.recordFocusHelper.scaleView(lastSelectedView, 1.0f);
	}
}
