/*
 * Receives the result of the topic background image load. On completion, the bitmap is given to
 * the TopicActivity, reached through TopicParseTask and its TopicLoader, via setBackgroundBitmap.
 * Start, failure and cancel do nothing, so a failed load leaves the background unchanged.
 */
package com.brivelia.children.activitys;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class TopicImageListener implements ImageLoadingListener {
    final TopicParseTask parent;

    TopicImageListener(TopicParseTask topicParseTask) {
        this.parent = topicParseTask;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        this.parent.loader.activity.setBackgroundBitmap(bitmap);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
