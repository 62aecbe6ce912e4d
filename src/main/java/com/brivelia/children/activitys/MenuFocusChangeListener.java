/*
 * Switches the records screen between its three tabs as focus moves. The focused tab slides in and
 * is stored as focusedView. When the record tab is focusable, the focused tab becomes
 * currentTabButton and its matching list is shown. Losing focus slides the tab back out.
 */
package com.brivelia.children.activitys;

import android.view.View;

import com.brivelia.children.R;
import com.brivelia.children.parse.ChildLog;

/**
 * When a tab gains focus, it becomes the only selected tab and the page text refreshes.
 * hideFocusViews runs on every gain.
 */
class MenuFocusChangeListener implements View.OnFocusChangeListener {
	MenuFocusChangeListener(PlayRecords playRecords) {
		this.records = playRecords;
	}

	final PlayRecords records;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			records.animateViewOffset(v, View.VISIBLE);
			records.animationRecordButton.setSelected(false);
			records.favoriteButton.setSelected(false);
			records.btnFavoriteNurseryRhymes.setSelected(false);
			records.focusedView = v;
			records.focusedView.setSelected(true);
			records.updatePageText(true);
			// If the record tab is not focusable, the selection and page text still update, but
			// the shown list and currentTabButton stay as they were.
			if (records.animationRecordButton.isFocusable()) {
				int viewId = v.getId();
				if (R.id.btn_animation_record == viewId) {
					records.currentTabButton = records.animationRecordButton;
					records.showRecords();
				} else if (R.id.btn_record_favorite == viewId) {
					records.currentTabButton = records.favoriteButton;
					records.showFavorites();
				} else if (R.id.btn_favorite_nursery_rhymes == viewId) {
					records.currentTabButton = records.btnFavoriteNurseryRhymes;
					records.showNurseryRhymes();
				} else {
					// A focused view matching none of the three ids only logs.
					ChildLog.logDebug("PlayRecords", "no action");
				}
			}
			records.hideFocusViews();
		} else {
			records.animateViewOffset(v, View.INVISIBLE);
		}
		// Runs on both gain and loss, so after any tab focus change the record grid can take focus
		// again.
		records.recordGridView.setFocusable(true);
	}
}
