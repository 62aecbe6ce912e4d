/*
 * Maps confirmed single taps on a SongsFavsPlayer to actions by screen zone. The zones are checked
 * in order: the right 20% of the width, then the top 20% of the height, then the remaining outer
 * band, then the centre. On a 1920x1080 screen, x > 1536 triggers "set", and y < 216 triggers
 * "seek" when playback is ready. x <= 384 or y >= 864 toggles the seek panel, and any other point
 * triggers "menu". A tap that matches a zone but whose condition fails falls through to the
 * default handling, which returns false.
 */
package com.brivelia.children.activitys;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.brivelia.dev.common.util.ScreenUtil;

class SongsGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SongsFavsPlayer player;

    SongsGestureListener(SongsFavsPlayer songsFavsPlayer) {
        this.player = songsFavsPlayer;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        if (((double) x) > ((double) ScreenUtil.getScreenWidth(this.player.appContext)) * 0.8d) {
            if (this.player.keyActions != null) {
                this.player.keyActions.trigger("set");
                return true;
            }
        } else if (((double) y) < ((double) ScreenUtil.getScreenHeight(this.player.appContext)) * 0.2d) {
            if (this.player.keyActions != null && this.player.playbackReady) {
                this.player.keyActions.trigger("seek");
                return true;
            }
        } else if (((double) x) <= ((double) ScreenUtil.getScreenWidth(this.player.appContext)) * 0.2d || ((double) x) >= ((double) ScreenUtil.getScreenWidth(this.player.appContext)) * 0.8d || ((double) y) <= ((double) ScreenUtil.getScreenHeight(this.player.appContext)) * 0.2d || ((double) y) >= ((double) ScreenUtil.getScreenHeight(this.player.appContext)) * 0.8d) {
            // While settings are showing, a band tap hides the seek panel, and otherwise it shows
            // it. Either way the tap is consumed, even when seekPanel is null.
            if (this.player.isSettingsShowing()) {
                if (this.player.seekPanel != null) {
                    this.player.seekPanel.hide();
                }
                return true;
            }
            if (this.player.seekPanel != null) {
                this.player.seekPanel.show();
            }
            return true;
        } else if (this.player.keyActions != null) {
            this.player.keyActions.trigger("menu");
            return true;
        }
        return super.onSingleTapConfirmed(motionEvent);
    }
}
