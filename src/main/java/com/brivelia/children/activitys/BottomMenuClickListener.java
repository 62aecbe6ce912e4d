/*
 * Handles clicks on the records screen's bottom menu. Delete-one turns on edit mode, delete-week
 * asks the media model for confirmation, and delete-all calls the clearing method for the current
 * tab (1, 2 or 3). After any click, including one on an unmatched view, it reports the tab name
 * and the click key as JSON.
 */
package com.brivelia.children.activitys;

import android.text.TextUtils;
import android.view.View;

import com.brivelia.children.R;
import com.brivelia.children.parse.ChildActionReporter;
import com.brivelia.vkey.UserIdProvider;

import org.json.JSONException;
import org.json.JSONObject;

class BottomMenuClickListener implements View.OnClickListener {
	BottomMenuClickListener(PlayRecords playRecords) {
		this.records = playRecords;
	}

	final PlayRecords records;

	@Override
	public void onClick(View v) {
		// Stays empty when no branch matches the view id, so the report still goes out with an
		// empty click key.
		String clickItem = "";
		final int viewId = v.getId();
		if (R.id.btn_delete_one == viewId) {
			records.setEditMode(true);
			clickItem = "delete_one";
		} else if (R.id.btn_delete_week == viewId) {
			// Week deletion is offered only on tab 1; on other tabs the click is only reported.
			if (1 == records.currentMode) {
				records.mediaModel.requestDeleteWeek(UserIdProvider.getUserId(records.getApplicationContext()),
						new DeleteWeekConfirmListener(this),
						0);
			}
			clickItem = "delete_week";
		} else if (R.id.btn_delete_all == viewId) {
			if (1 == records.currentMode) {
				records.deleteAllRecords();
			} else if (2 == records.currentMode) {
				records.deleteAllFavorites();
			} else if (3 == records.currentMode) {
				records.clearSongFavorites();
			}
			clickItem = "delete_all";
		}
		try {
			JSONObject json = new JSONObject();
			json.put("bottom_menu_left_menu", records.getTabName(records.currentMode));
			json.put("bottom_menu_click", TextUtils.isEmpty(clickItem) ? "" : clickItem);
			ChildActionReporter.reportRecordOptMenu(records, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
