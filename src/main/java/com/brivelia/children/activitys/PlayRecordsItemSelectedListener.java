/*
 * Keeps the selected cell of the PlayRecords song grid highlighted. The previous cell is shrunk
 * back, the new one is enlarged, and the focus view is moved onto its poster. The per-tab position
 * and item count are recorded, and the page text is refreshed.
 */
package com.brivelia.children.activitys;

import android.view.View;
import android.widget.AdapterView;

import com.brivelia.children.widget.ChildShadowImageView;

class PlayRecordsItemSelectedListener implements AdapterView.OnItemSelectedListener {
	/**
	 * Cell enlarged last time; null until the first focused selection, and restored to scale 1.0
	 * on the next selection or on nothing selected.
	 */
	View lastSelected;
	final PlayRecords records;
    PlayRecordsItemSelectedListener(PlayRecords playRecords) {
		records = playRecords; 
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        if (view != null) {
            // Selections made while the grid is not focused are ignored entirely, including the
            // position bookkeeping.
            if (adapterView.isFocused()) {
                PlayRecordViewHolder viewHolder = (PlayRecordViewHolder) view.getTag();
                ChildShadowImageView childShadowImageView = viewHolder.poster;
                // Only a different cell is shrunk, so reselecting the same cell keeps it at 1.1.
                if (view != lastSelected) {
                	records.songFocusHelper.scaleView(lastSelected, 1.0f);
                }
                records.songFocusHelper.scaleViewWithDuration(view, 1.1f, 0);
                // With a visible focus view the move animates over 200 ms; otherwise it jumps at 0
                // ms.
                if (records.songFocusHelper.hasFocusView()) {
                	records.songFocusHelper.moveFocusToView(childShadowImageView, records.songFocusHelper.isFocusVisible() ? 200 : 0);
                } else {
                	// No focus view exists yet, so attaching is deferred to the next layout
                	// through GlobalLayoutRunnable.
                	records.songGridView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutRunnable(this, childShadowImageView));
                }
                // Both arrays are indexed by the current tab. For example, selecting position 3 of
                // 20 on tab 1 stores positions[1]=3 and itemCounts[1]=20 before updatePageText
                // runs.
                records.positions[records.currentTabIndex()] = position;
                records.itemCounts[records.currentTabIndex()] = adapterView.getAdapter().getCount();
                records.updatePageText(false);
                lastSelected = view;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
    	// Hides the focus view and restores the last enlarged cell to normal size.
    	records.songFocusHelper.hideFocusView();
    	records.songFocusHelper.scaleView(lastSelected, 1.0f);
    }

}
