/*
 * Falls back to the activity's own menu image when the image loader fails or cancels. A successful
 * load keeps the base listener's empty handling.
 */
package com.brivelia.children.activitys;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadProgressListener extends SimpleImageLoadingListener {
    final SongsAndDancing activity;

    ImageLoadProgressListener(SongsAndDancing activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.applyMenuImage();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.applyMenuImage();
    }
}
