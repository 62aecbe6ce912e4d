/*
 * Helpers the Robolectric screen tests share: they drive the main looper by hand, idling until a
 * condition holds, moving its clock on, or after dispatching keys, and they search a view tree by
 * type.
 */
package com.brivelia.children;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits on the main looper for background work, and presses keys and finds views, for the screen tests. */
public final class LooperSupport {
	private LooperSupport() {
	}

	/** Idles the main looper until done, for at most ten seconds of real time. */
	public static void waitFor(BooleanSupplier done) {
		// Real time is used because the awaited work runs on other threads, which the looper's
		// clock does not move.
		long end = System.nanoTime() + 10_000_000_000L;
		while (System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			// The short sleep gives those threads time between idles; an interrupt ends the test
			// as a failure.
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One last check after the deadline, so work that finished right at the end still passes.
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Moves the main looper's clock on, running what falls due. */
	public static void advance(long ms) {
		// Delayed tasks up to ms run in time order; e.g. a commit posted 800 ms ahead runs once
		// advance(800) reaches it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A remote key pressed and released on the activity. */
	public static void key(Activity activity, int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		// Idling afterwards runs whatever the key posted without a delay.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view of the type in the tree, or null. */
	public static <T extends View> T find(View view, Class<T> type) {
		// Depth-first, checking a view before its children, so an outer match wins over a nested
		// one.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
