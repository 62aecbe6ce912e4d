/*
 * Keeps the play-records page's sun image turning in random bursts. Each time a rotation ends,
 * onAnimationEnd builds a new one with a random direction, duration, repeat count and start delay,
 * and hands it this same listener back through records.animationListener, so the next end starts
 * the cycle again. records.repeatCount is shared with the page, and sunshineImage must exist
 * before the first animation ends.
 */
package com.brivelia.children.activitys;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.brivelia.children.parse.ChildLog;

class PlayRecordsRotateAnimationListener implements Animation.AnimationListener {

	final PlayRecords records;
    PlayRecordsRotateAnimationListener(PlayRecords playRecords) {
		records = playRecords;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // The timestamps logged at end and at each repeat let the random gaps be read off the log.
        ChildLog.logDebug("PlayRecords", "onAnimationEnd," + System.currentTimeMillis());

        //方向
        RotateAnimation rotateAnimation = null;
        // Parity of a value in 0..999 picks clockwise or counter-clockwise about the view's
        // center.
        if(((int) (Math.random() * 1000)) % 2 == 0) {
            rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            rotateAnimation = new RotateAnimation(0f, -360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }

        //持续时间
        int runDuration = ((int) (Math.random() * 1000)) % 3 * 750 + 1500;
        //repeat count
        int repeatRandom =((int) (Math.random() * 1000)) % 2 + 1 ;
        // Duration is 1500, 2250 or 3000 ms. The repeat count is 1 or 2 beyond the first run.
        records.repeatCount = repeatRandom;
        //下次动画执行的时间
        long sleepRandomTime = ((int) (Math.random() * 1000)) % 7 * 500 + 3000;
        ChildLog.logDebug("PlayRecords", "runDuration=" + runDuration + ",repeatRandom=" + repeatRandom + ",sleepRandomTime=" + sleepRandomTime);
        //设置旋转动画属性
        rotateAnimation.setDuration(runDuration);
        // The count is read back from records.repeatCount, so the page and the animation hold the
        // same value.
        rotateAnimation.setRepeatCount(records.repeatCount);
        // The delay before starting is 3000 to 6000 ms, in 500 ms steps.
        rotateAnimation.setStartOffset(sleepRandomTime);
        // Reuses records.animationListener so the cycle continues after this animation.
        rotateAnimation.setAnimationListener(records.animationListener);
        // Linear interpolation keeps the rotation speed steady.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // setAnimation attaches the new rotation in place of the finished one; its start offset
        // holds the image still before turning.
        records.sunshineImage.setAnimation(rotateAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        ChildLog.logDebug("PlayRecords", "onAnimationRepeat," + System.currentTimeMillis());
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
