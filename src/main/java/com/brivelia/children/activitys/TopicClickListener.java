/*
 * Handles clicks on topic screen views. A view with no tag closes the activity, and a tagged view,
 * whose tag must be a ChildVideoItem, is played with playTopicItem.
 */
package com.brivelia.children.activitys;

import android.view.View;

import com.brivelia.children.bean.ChildVideoItem;

class TopicClickListener implements View.OnClickListener {
    final TopicActivity activity;

    TopicClickListener(TopicActivity topicActivity) {
        this.activity = topicActivity;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() == null) {
            this.activity.finish();
        } else {
            this.activity.playTopicItem((ChildVideoItem) view.getTag());
        }
    }
}
