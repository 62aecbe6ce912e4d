/*
 * Keeps the empty-view sun image turning. Each time an animation ends, a new full turn is built
 * with a random direction, duration, repeat count and start delay. It is set on the image with the
 * activity's emptyAnimationListener, so the cycle repeats for as long as that listener is this
 * object.
 */
package com.brivelia.children.activitys;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import cn.yunzhisheng.common.util.LogUtil;

class RotateAnimationListener implements Animation.AnimationListener {
    final SongsAndDancing activity;

    RotateAnimationListener(SongsAndDancing activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        LogUtil.d("SongsAndDancing",
                "onAnimationEnd," + System.currentTimeMillis());
        RotateAnimation rotateAnimation;
        // An even random value from 0 to 999 turns clockwise (0 to 360); an odd one turns
        // counter-clockwise.
        if ((int) ((Math.random() * 1000)) % 2 == 0) {
            rotateAnimation = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
        } else {
            rotateAnimation = new RotateAnimation(0f, -360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
        }

        // The random value mod 3 gives 0, 1 or 2, times 750, so the duration is 1500, 2250 or 3000
        // ms.
        int runDurationRandom = 1500 + ((int) (Math.random() * 1000)) % 3 * 750;
        // The repeat count is 1 or 2, so the turn plays two or three times in a row.
        int repeatRandom = ((int) (Math.random() * 1000) % 2) + 1;
        activity.emptyRepeatCount = repeatRandom;
        // The start delay is 3000 to 6000 ms in 500 ms steps: 0 to 6 steps, times 500.
        long sleepRandomTime = 3000 + (((int) (Math.random() * 1000)) % 7 * 500);

        LogUtil.d("SongsAndDancing", "runDuration=" + runDurationRandom + ","
                + "repeatRandom=" + repeatRandom + "," + "sleepRandomTime="
                + sleepRandomTime);
        rotateAnimation.setDuration(runDurationRandom);
        rotateAnimation.setRepeatCount(activity.emptyRepeatCount);
        rotateAnimation.setStartOffset(sleepRandomTime);
        rotateAnimation.setAnimationListener(activity.emptyAnimationListener);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        activity.sunshineImage.setAnimation(rotateAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        LogUtil.d("SongsAndDancing",
                "onAnimationRepeat," + System.currentTimeMillis());
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
