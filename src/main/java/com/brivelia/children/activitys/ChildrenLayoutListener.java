/*
 * Waits for the first global layout of the player's video view, unregisters itself so it fires
 * only once, then sends message 110 to the player's handler.
 */
package com.brivelia.children.activitys;

import android.view.ViewTreeObserver;

class ChildrenLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChildrenPlayer player;

    ChildrenLayoutListener(ChildrenPlayer childrenPlayer) {
        this.player = childrenPlayer;
    }

    @Override
    public void onGlobalLayout() {
        this.player.videoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.player.handler.sendEmptyMessage(110);
    }
}
