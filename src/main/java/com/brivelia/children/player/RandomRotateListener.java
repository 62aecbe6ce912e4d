/*
 * Keeps the sun image in controller.sunshineImage turning at random. When one rotation ends,
 * onAnimationEnd builds the next one and gives it a random direction, speed, repeat count and
 * start delay. It attaches that animation to the image and hands its end event to
 * controller.animationListener. The controller's repeatCount is overwritten on each cycle.
 */
package com.brivelia.children.player;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.brivelia.children.parse.ChildLog;

class RandomRotateListener implements Animation.AnimationListener {
	
	final SettingControl controller;
	
	RandomRotateListener(SettingControl controller) {
		this.controller = controller;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		ChildLog.logDebug("SettingControl",
				"onAnimationEnd," + System.currentTimeMillis());

		RotateAnimation rotateAnimation;

		// Random value 0 or 1. Zero turns clockwise (0 to 360 degrees); one turns counterclockwise
		// (0 to -360).
		int direct = (int) (Math.random() * 1000) % 2;

		if (direct == 0) {
			// Both pivots are 0.5 relative to the view itself, so the image spins about its own
			// centre.
			rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
		} else {
			rotateAnimation = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
		}

		// The value % 3 is 0, 1 or 2, so one turn takes 1500, 2250 or 3000 ms.
		int runDuration = (int) (Math.random() * 1000) % 3 * 750 + 1500;

		// Repeat count is 1 or 2, so the rotation plays two or three times in all before it ends
		// again.
		int repeatRandom = (int) (Math.random() * 1000) % 2 + 1;
		controller.repeatCount = repeatRandom;

		// Random value from 0 to 6. The delay below grows in 500 ms steps, from 3000 ms (0) to
		// 6000 ms (6).
		int sleepRandom = (int) (Math.random() * 1000) % 7;

		// 随机等待3-6秒后开始转动
		long sleepRandomTime = sleepRandom * 500 + 3000;

		ChildLog.logDebug("SettingControl",
				"runDuration=" + runDuration + ",repeatRandom="
						+ repeatRandom + ",sleepRandomTime="
						+ sleepRandomTime);

		rotateAnimation.setDuration(runDuration);
		rotateAnimation.setRepeatCount(controller.repeatCount);
		rotateAnimation.setStartOffset(sleepRandomTime);
		rotateAnimation.setAnimationListener(controller.animationListener);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		controller.sunshineImage.setAnimation(rotateAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		ChildLog.logDebug("SettingControl",
				"onAnimationRepeat," + System.currentTimeMillis());
	}
}
