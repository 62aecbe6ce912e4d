/*
 * Pulses a view. Each run sets the animator's target scale on both axes to a random factor in
 * [1.0, 1.5) and reposts itself on the activity's uiHandler 500 ms later. It repeats until removed
 * from that handler.
 */
package com.brivelia.children.activitys;

import android.view.ViewPropertyAnimator;

class ScaleAnimationRunnable implements Runnable {
    final MainActivity activity;
    private final ViewPropertyAnimator animator;
    ScaleAnimationRunnable(MainActivity mainActivity, ViewPropertyAnimator viewPropertyAnimator) {
		activity = mainActivity;
        animator = viewPropertyAnimator;
    }

    @Override
    public void run() {
        // Math.random() is in [0, 1); halving and adding 1 gives, for example, 0.4 → 1.2.
        float random = (float) ((Math.random() / 2.0) + 1.0);
        animator.scaleX(random);
        animator.scaleY(random);
        activity.uiHandler.postDelayed(this, 500L);
    }
}
