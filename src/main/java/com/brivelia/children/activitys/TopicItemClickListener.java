/*
 * Opens a tapped topic. Topics with a second uuid start ChildrenPlayer and resume from a saved
 * media item for the current user when one exists; other topics open TopicActivity with their
 * first uuid. Before playing, a click report with page name, item type, menu name and title is
 * sent, and the player bundle is kept in savedBundle.
 */
package com.brivelia.children.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.brivelia.children.bean.Topic;
import com.brivelia.children.parse.ChildActionReporter;
import com.brivelia.vkey.UserIdProvider;

import net.myvst.v2.extra.media.model.MediaItem;

import org.json.JSONException;
import org.json.JSONObject;

class TopicItemClickListener implements AdapterView.OnItemClickListener {
    final SongsAndDancing activity;

    TopicItemClickListener(SongsAndDancing activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes topicAdapter, not the parent passed in.
        Topic topic = (Topic) activity.topicAdapter.getItem(position);
        if (!TextUtils.isEmpty(topic.getUuid2())) {
            if (topic != null) {
                Intent intent = new Intent(activity.getApplication(),
                        ChildrenPlayer.class);
                Bundle bundle = new Bundle();
                bundle.putString("uuid", topic.getUuid2());
                MediaItem mediaItem = activity.mediaModel.findMediaItem(
                        topic.getUuid2(),
                        UserIdProvider.getUserId(activity
                                .getApplicationContext()));
                // A saved item replaces the uuid and supplies setNum and position, with type 1.
                // Without one, playback starts at set 1 with the activity's playerIndex as type
                // and no position key.
                if (mediaItem != null) {
                    bundle.putString("uuid", mediaItem.uuid);
                    bundle.putInt("setNum", mediaItem.setNum);
                    bundle.putInt("position",
                            mediaItem.position);
                    bundle.putInt("type", 1);
                } else {
                    bundle.putInt("setNum", 1);
                    bundle.putInt("type", activity.playerIndex);
                }
                // A JSON error only skips the report; the player still starts.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("page_name", activity.pageName);
                    jsonObject.put("item_type",
                            "list_topic_item");
                    jsonObject.put("left_menu",
                            activity.currentCateName());
                    jsonObject.put("item_title", topic.getTitle());
                    ChildActionReporter.reportListItemClick(activity, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bundle.putString("title", topic.getTitle());
                // The same bundle given to the intent is kept on the activity.
                activity.savedBundle = bundle;
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(activity, TopicActivity.class);
            intent.putExtra("uuid", topic.getUuid());
            activity.startActivity(intent);
        }
    }
}
