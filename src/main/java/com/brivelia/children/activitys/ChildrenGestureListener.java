package com.brivelia.children.activitys;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.brivelia.dev.common.util.ScreenUtil;

class ChildrenGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ChildrenPlayer player;

    ChildrenGestureListener(ChildrenPlayer childrenPlayer) {
        this.player = childrenPlayer;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // Tap zones are checked in order. The right 20% of the width triggers "set". The top 20%
        // of the height triggers "seek", but only when prepared. Other edge areas toggle
        // seekControl, and the centre triggers "menu". On a 1920x1080 screen, x > 1536 is the
        // right zone and y < 216 is the top zone.
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        if (((double) x) > ((double) ScreenUtil.getScreenWidth(this.player.context)) * 0.8d) {
            if (this.player.controller != null) {
                this.player.controller.trigger("set");
                return true;
            }
        } else if (((double) y) < ((double) ScreenUtil.getScreenHeight(this.player.context)) * 0.2d) {
            if (this.player.controller != null && this.player.prepared) {
                this.player.controller.trigger("seek");
                return true;
            }
        } else if (((double) x) <= ((double) ScreenUtil.getScreenWidth(this.player.context)) * 0.2d || ((double) x) >= ((double) ScreenUtil.getScreenWidth(this.player.context)) * 0.8d || ((double) y) <= ((double) ScreenUtil.getScreenHeight(this.player.context)) * 0.2d || ((double) y) >= ((double) ScreenUtil.getScreenHeight(this.player.context)) * 0.8d) {
            if (this.player.isSettingsShowing()) {
                if (this.player.seekControl != null) {
                    this.player.seekControl.hide();
                }
                return true;
            }
            if (this.player.seekControl != null) {
                this.player.seekControl.show();
            }
            return true;
        } else if (this.player.controller != null) {
            this.player.controller.trigger("menu");
            return true;
        }
        // Reached when controller is null or playback is not ready, so the tap is left unconsumed.
        return super.onSingleTapConfirmed(motionEvent);
    }
}
