/*
 * Replays the current selection when the record grid gains focus, so the item-selected listener
 * rescales the item and restores the highlight. On focus loss it calls onNothingSelected instead.
 */
package com.brivelia.children.activitys;

import android.view.View;

class GridFocusChangeListener implements View.OnFocusChangeListener {
	GridFocusChangeListener(PlayRecords playRecords) {
		this.records = playRecords;
	}

	final PlayRecords records;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (records.recordGridView != null && records.recordGridView.getOnItemSelectedListener() != null) {
				records.recordGridView.getOnItemSelectedListener().onItemSelected(records.recordGridView,
						records.recordGridView.getSelectedView(), records.recordGridView.getSelectedItemPosition(), 0);
			}
		} else {
			// In ItemSelectedListener this hides the focus view and returns the last item to scale
			// 1.0.
			records.recordGridView.getOnItemSelectedListener().onNothingSelected(records.recordGridView);
		}

	}
}
