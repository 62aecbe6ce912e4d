// Stand-in for the maker's animation library: moves a focus frame over a target view.
package com.brivelia.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class FocusAnimator {
	/**
	 * Sizes focusView to width x height and moves it, centred, over target (in duration ms, or at
	 * once when animate is false). Returns the started animation.
	 */
	public static AnimatorSet moveFocus(ImageView focusView, View target, int duration, int width, int height,
			boolean animate) {
		ViewGroup.LayoutParams lp = focusView.getLayoutParams();
		if (lp != null && (lp.width != width || lp.height != height)) {
			lp.width = width;
			lp.height = height;
			focusView.setLayoutParams(lp);
		}
		int[] to = new int[2];
		int[] parent = new int[2];
		target.getLocationInWindow(to);
		((View) focusView.getParent()).getLocationInWindow(parent);
		float x = to[0] - parent[0] + (target.getWidth() - width) / 2f;
		float y = to[1] - parent[1] + (target.getHeight() - height) / 2f;
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(focusView, "x", x), ObjectAnimator.ofFloat(focusView, "y", y));
		set.setDuration(animate ? duration : 0);
		set.start();
		return set;
	}
}
