/*
 * Handles taps on record grid items. In edit mode it asks the media model to confirm deleting the
 * tapped item: type 0 on tab 1 (records) or 1 on tab 2 (favorites), with a listener bound to that
 * item. Otherwise it opens the player at the item's stored playback state and reports the click
 * with the tab name and title.
 */
package com.brivelia.children.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brivelia.children.R;
import com.brivelia.children.parse.ChildActionReporter;
import com.brivelia.dev.common.widget.CustomToast;
import com.brivelia.vkey.UserIdProvider;

import net.myvst.v2.extra.media.model.MediaItem;

import org.json.JSONException;
import org.json.JSONObject;

class ItemClickListener implements AdapterView.OnItemClickListener {
	ItemClickListener(PlayRecords playRecords) {
		this.records = playRecords;
	}

	final PlayRecords records;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Edit mode is switched on by the bottom menu's delete-one button.
		if (records.editMode) {
			try {
				final MediaItem mediaItem = (MediaItem) records.recordAdapter.getItem(position);
				if (1 == records.currentMode) {// record
					records.mediaModel.requestDeleteItem(
							mediaItem.uuid, UserIdProvider.getUserId(records.getApplicationContext()),
							0,
							0,
							new DeleteRecordConfirmListener(this, mediaItem));
				} else if (2 == records.currentMode) {// favorite
					// Tabs other than 1 and 2 make no request, so tapping there in edit mode does
					// nothing.
					records.mediaModel.requestDeleteItem(mediaItem.uuid, UserIdProvider.getUserId(records.getApplicationContext()), 1, 0,
							new DeleteFavoriteConfirmListener(this, mediaItem));
				}
			} catch (Exception e) {
				// Any exception here, such as a failed cast from getItem, is logged and shown to
				// the user as a deletion failure.
				e.printStackTrace();
				CustomToast.makeText(records.getApplicationContext(), R.string.delete_failure, 2000).show();
			}
		} else {
			MediaItem baseItem = (MediaItem) (records.recordAdapter.getItem(position));
			// The user's stored entry carries the last episode and playback position. When it is
			// null, the grid item's own uuid, episode and position are sent instead.
			MediaItem mediaItem = records.mediaModel.queryItem(baseItem.uuid, UserIdProvider
					.getUserId(records.getApplicationContext()));
			Intent intent = new Intent(records.getApplication(), ChildrenPlayer.class);
			Bundle extras = new Bundle();
			if (mediaItem != null) {
				extras.putString("uuid", mediaItem.uuid);
				extras.putInt("setNum", mediaItem.setNum);
				extras.putInt("position", mediaItem.position);
			} else {
				extras.putString("uuid", baseItem.uuid);
				extras.putInt("setNum", baseItem.setNum);
				extras.putInt("position", baseItem.position);
			}
			// The title always comes from the grid item, even when a stored entry was found.
			extras.putString("title", baseItem.title);
			extras.putInt("type", 1);// 从播放记录直接进入播放界面
			intent.putExtras(extras);
			records.hideFocusViews();
			records.startActivity(intent);
			// Reporting happens after the player is started, so a JSON error only logs and never
			// blocks playback.
			try {
				JSONObject json = new JSONObject();
				json.put("record_item_click_left_menu", records.getTabName(records.currentMode));
				json.put("record_item_click_title", baseItem.title);
				ChildActionReporter.reportRecordListItemClick(records, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
