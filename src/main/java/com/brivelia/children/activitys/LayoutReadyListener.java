/*
 * Waits for the first global layout of the SongsFavsPlayer's video view, then removes itself so it
 * runs once and sends message 110 to the player's handler.
 */
package com.brivelia.children.activitys;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SongsFavsPlayer player;

    LayoutReadyListener(SongsFavsPlayer songsFavsPlayer) {
        this.player = songsFavsPlayer;
    }

    @Override
    public void onGlobalLayout() {
        this.player.videoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.player.handler.sendEmptyMessage(110);
    }
}
