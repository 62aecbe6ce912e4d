/*
 * Handles clicks on the play-record grid in one of two ways, chosen by playRecords.editMode. In
 * edit mode, and only when currentMode is 3, it asks mediaModel to delete the clicked record for
 * the current user, and PlayRecordDeleteCallback updates the screen. Otherwise it opens
 * SongsFavsPlayer on the whole songFavorites list and then reports the click.
 */
package com.brivelia.children.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brivelia.vkey.UserIdProvider;
import com.brivelia.children.R;
import com.brivelia.children.parse.ChildActionReporter;
import com.brivelia.dev.common.widget.ToastMaker;

import net.myvst.v2.extra.media.model.MediaItem;

import org.json.JSONException;
import org.json.JSONObject;

class PlayRecordsItemClickListener implements AdapterView.OnItemClickListener {

    final PlayRecords playRecords;

    PlayRecordsItemClickListener(PlayRecords playRecords) {
        this.playRecords = playRecords;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

		if (playRecords.editMode) {
			try {
				MediaItem localMedia = (MediaItem) playRecords.songAdapter
						.getItem(position);
				// In any other mode a click while editing does nothing.
				if (3 == playRecords.currentMode) {
					playRecords.mediaModel.deleteRecord(localMedia.uuid, UserIdProvider.getUserId(playRecords.getApplicationContext()),
							2, 0,
                            new PlayRecordDeleteCallback(this,
                                    localMedia));
                }
            } catch (Exception e) {
                // Any exception while starting the delete, such as a failed cast, is printed and
                // shown as a failure toast, and the callback is never reached.
                e.printStackTrace();
                ToastMaker.makeText(playRecords.getApplicationContext(),
                        R.string.delete_failure, 2000).show();
            }

        } else {

            MediaItem item = (MediaItem) playRecords.songAdapter.getItem(position);

            Intent intent = new Intent(playRecords.getApplication(), SongsFavsPlayer.class);
            Bundle bundle = new Bundle();
            // position becomes the player's starting index into songFavorites, so the adapter and
            // that list must keep the same order.
            bundle.putInt("index", position);
            bundle.putSerializable("songFavs", playRecords.songFavorites);
            bundle.putString("title", item.title);
            intent.putExtras(bundle);

            playRecords.hideFocusViews();
            playRecords.startActivity(intent);
            // report the click for statistics
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("record_item_click_left_menu", playRecords.getTabName(playRecords.currentMode));
                jsonObject.put("record_item_click_title", item.title);
                ChildActionReporter.reportRecordListItemClick(playRecords, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}
}
