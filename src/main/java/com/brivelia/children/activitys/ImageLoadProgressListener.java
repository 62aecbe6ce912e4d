package com.brivelia.children.activitys;

import android.view.View;

/**
 * Both callbacks below lead to the same result.
 */
class ImageLoadProgressListener extends com.a.a.b.a.k {
    final SongsAndDancing activity;

    ImageLoadProgressListener(SongsAndDancing activity) {
        this.activity = activity;
    }

    @Override
    public void a(String imageUri, View view, com.a.a.b.a.a_2 failReason) {
        // Applies the menu image.
        activity.applyMenuImage();
    }

    @Override
    public void b(String imageUri, View view) {
        // Applies the menu image.
        activity.applyMenuImage();
    }
}
