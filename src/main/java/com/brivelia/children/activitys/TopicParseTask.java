/*
 * Runs on the UI thread with the fetched topic text. It hides any status tip, reports and parses
 * the JSON into the activity's topic and title, and shows the item list. If the topic has a
 * background image, it starts loading it through TopicImageListener.
 */
package com.brivelia.children.activitys;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivelia.children.bean.BeanParser;
import com.brivelia.children.parse.ChildPrefs;

class TopicParseTask implements Runnable {
    final TopicLoader loader;
    private final String content;

    TopicParseTask(TopicLoader topicLoader, String content) {
        this.loader = topicLoader;
        this.content = content;
    }

    @Override
    public void run() {
        // Any shown status tip is released first, even if the fetched content turns out empty.
        if (this.loader.activity.statusTip != null) {
            this.loader.activity.statusTip.hide();
            this.loader.activity.statusTip = null;
        }
        // Empty or null content leaves topic, topicTitle and the list as they were.
        if (!TextUtils.isEmpty(this.content)) {
            // topic is cleared before parsing, so when reporting or parsing throws, topic stays
            // null and the list is not shown.
            this.loader.activity.topic = null;
            try {
                this.loader.activity.reportTopicJson(this.content);
                this.loader.activity.topic = BeanParser.parseVideoPage(this.content, ChildPrefs.isKidLockEnabled(this.loader.activity));
                // A missing or empty title is stored as null instead of an empty string.
                if (this.loader.activity.topic.getTitle() == null || this.loader.activity.topic.getTitle().isEmpty()) {
                    this.loader.activity.topicTitle = null;
                } else {
                    this.loader.activity.topicTitle = this.loader.activity.topic.getTitle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.loader.activity.topic != null) {
                // The background is requested only when the URL is non-null and non-empty. The
                // bitmap arrives later through TopicImageListener.
                if (!(this.loader.activity.topic.getBackground() == null || this.loader.activity.topic.getBackground().equals(""))) {
                    ImageLoader.getInstance().loadImage(this.loader.activity.topic.getBackground(), new TopicImageListener(this));
                }
                this.loader.activity.showItemList(this.loader.activity.topic.getList());
            }
        }
    }
}
