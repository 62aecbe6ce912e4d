// Stand-in for the maker's media library: shows and hides the named panels over the player's content frame.
package net.myvst.v2.extra.media.controller;

import android.app.Activity;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;

import net.myvst.v2.extra.media.control.MediaControlView;
import net.myvst.v2.extra.media.control.PlaybackCallback;

/**
 * One panel shows at a time; BACK inside a panel hides it. A control view is bound to the playback: a stop
 * keeps its panel shown, without taking the keys from the player.
 */
public class ControllerManager {

	private final Activity activity;
	private final LinkedHashMap<String, Panel> panels = new LinkedHashMap<String, Panel>();

	public ControllerManager(Activity activity) {
		this.activity = activity;
	}

	public void addController(final String name, View view, Animation showAnimation, Animation hideAnimation) {
		Panel panel = new Panel(view, showAnimation, hideAnimation);
		panels.put(name, panel);
		if (view instanceof MediaControlView) {
			((MediaControlView) view).bindPlayback(new PlaybackCallback() {
				@Override
				public void onPlay(String mediaUri) {
				}

				@Override
				public void onStop(String mediaUri, int position) {
					show(mediaUri, false);
				}
			}, name);
		}
	}

	public void showController(String name) {
		show(name, true);
	}

	private void show(String name, boolean focus) {
		Panel panel = panels.get(name);
		if (panel == null) {
			return;
		}
		for (Panel other : panels.values()) {
			if (other != panel) {
				other.hide();
			}
		}
		if (panel.getParent() == null) {
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			content.addView(panel, new FrameLayout.LayoutParams(-1, -1));
			if (panel.showAnimation != null) {
				panel.startAnimation(panel.showAnimation);
			}
		}
		panel.view.setVisibility(View.VISIBLE);
		if (focus) {
			panel.view.requestFocus();
		}
	}

	/** Shows the panel, or hides it when it is showing. */
	public void trigger(String name) {
		if (isShowing(name)) {
			panels.get(name).hide();
		} else {
			showController(name);
		}
	}

	public boolean isShowing(String name) {
		Panel panel = panels.get(name);
		return panel != null && panel.getParent() != null;
	}

	public void hideAll() {
		for (Panel panel : panels.values()) {
			panel.hide();
		}
	}

	public void release() {
		hideAll();
		panels.clear();
	}

	private class Panel extends FrameLayout {
		final View view;
		final Animation showAnimation;
		final Animation hideAnimation;

		Panel(View view, Animation showAnimation, Animation hideAnimation) {
			super(activity);
			this.view = view;
			this.showAnimation = showAnimation;
			this.hideAnimation = hideAnimation;
			addView(view, new FrameLayout.LayoutParams(-1, -1));
		}

		void hide() {
			if (getParent() != null) {
				if (hideAnimation != null) {
					view.startAnimation(hideAnimation);
				}
				((ViewGroup) getParent()).removeView(this);
			}
		}

		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					hide();
				}
				return true;
			}
			// The panel holds the D-pad while it can move the focus inside itself.
			boolean handled = super.dispatchKeyEvent(event);
			int code = event.getKeyCode();
			int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
					: code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
			if (!handled && direction != 0 && event.getAction() == KeyEvent.ACTION_DOWN && findFocus() != null) {
				View next = FocusFinder.getInstance().findNextFocus(this, findFocus(), direction);
				handled = next != null && next.requestFocus(direction);
			}
			return handled;
		}
	}
}
