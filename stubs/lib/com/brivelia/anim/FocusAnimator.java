// Stand-in for the maker's animation library: moves a focus frame over a target view.
package com.brivelia.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

public class FocusAnimator {
	/** The latest move asked of each focus frame; an older move that is still waiting for a layout is dropped. */
	private static final Map<View, Object> latest = new WeakHashMap<>();

	/**
	 * Sizes focusView to width x height and moves it, centred, over target (in duration ms, or at
	 * once when animate is false). A target not laid out yet is reached once its layout is done.
	 * Returns the animation.
	 */
	public static AnimatorSet moveFocus(final ImageView focusView, final View target, int duration, final int width,
			final int height, boolean animate) {
		ViewGroup.LayoutParams lp = focusView.getLayoutParams();
		if (lp != null && (lp.width != width || lp.height != height)) {
			lp.width = width;
			lp.height = height;
			focusView.setLayoutParams(lp);
		}
		final AnimatorSet set = new AnimatorSet();
		final Object move = new Object();
		latest.put(focusView, move);
		set.setDuration(animate ? duration : 0);
		Runnable mover = new Runnable() {
			@Override
			public void run() {
				if (latest.get(focusView) != move)
					return;
				int[] to = new int[2];
				int[] parent = new int[2];
				target.getLocationInWindow(to);
				((View) focusView.getParent()).getLocationInWindow(parent);
				float x = to[0] - parent[0] + (target.getWidth() - width) / 2f;
				float y = to[1] - parent[1] + (target.getHeight() - height) / 2f;
				set.playTogether(ObjectAnimator.ofFloat(focusView, "x", x), ObjectAnimator.ofFloat(focusView, "y", y));
				set.start();
			}
		};
		if (target.isLaidOut())
			mover.run();
		else
			target.post(mover);
		return set;
	}
}
