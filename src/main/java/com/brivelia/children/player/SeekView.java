/*
 * Draws a progress bar with an optional SeekThumb and turns remote LEFT/RIGHT presses into seeks.
 * Each press moves progress at once and sends a preview, then restarts an 800 ms timer; only when
 * it fires does commit call onSeekChanged, so a burst of presses yields one seek. moveStart, set
 * by the first press and cleared by commit or detach, both blocks setProgress and gives commit its
 * direction.
 */
package com.brivelia.children.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.brivelia.children.widget.SeekThumb;

/**
 * The seek bar. LEFT/RIGHT move it by the key increment and preview the time on the thumb; once the keys
 * rest for a moment the new position is committed through onSeekChanged, whose last argument tells
 * whether it moved forward. setProgress from the player previews its position too, with fromUser false;
 * while the user moves the bar, it is ignored.
 */
public class SeekView extends View {
	/**
	 * Quiet time after the last press before the move is committed; every press restarts it.
	 */
	private static final long REST_MS = 800;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int max;
	private int progress;
	/**
	 * Progress units per key press.
	 */
	private int keyIncrement = 1;
	/**
	 * Bar thickness in pixels, used for both the track and the filled part.
	 */
	private int minHeight = 3;
	private int gravity = Gravity.NO_GRAVITY;
	private SeekThumb thumb;
	private SeekListener listener;
	/** Position when the user started moving the bar, or -1 while the player drives it. */
	private int moveStart = -1;
	private final Runnable commit = new Runnable() {
		@Override
		public void run() {
			// Compared with where the move began, not with the last step: from 10, RIGHT to 20
			// then LEFT to 15 commits forward; ending back at 10 reports false.
			boolean forward = progress > moveStart;
			// Cleared before the listener runs, so a setProgress from inside onSeekChanged is
			// applied.
			moveStart = -1;
			if (listener != null) {
				listener.onSeekChanged(SeekView.this, progress, max, forward);
			}
		}
	};

	public SeekView(Context context) {
		this(context, null);
	}

	public SeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setKeyProgressIncrement(int increment) {
		keyIncrement = increment;
	}

	public void setOnSeekChangedListener(SeekListener listener) {
		this.listener = listener;
	}

	public void setProgressMinHeight(int height) {
		minHeight = height;
		invalidate();
	}

	public void setProgressGravity(int gravity) {
		this.gravity = gravity;
		invalidate();
	}

	public void setThumb(SeekThumb thumb) {
		this.thumb = thumb;
		invalidate();
	}

	public void setMax(int max) {
		// A negative max is taken as 0, which turns key seeking off and draws an empty bar.
		this.max = Math.max(max, 0);
		invalidate();
	}

	public void setProgress(int progress) {
		// Skipped while a user move is pending, so the player cannot pull the bar back before
		// commit fires.
		if (moveStart < 0) {
			// Clamped to 0..max, e.g. 120 with max 100 is shown as 100.
			this.progress = Math.max(0, Math.min(progress, max));
			if (listener != null) {
				listener.onSeekPreview(this, this.progress, false);
			}
			invalidate();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With max 0 the arrows fall through to super, so focus may move on.
		if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && max > 0) {
			// Only the first press of a burst records where the move began.
			if (moveStart < 0) {
				moveStart = progress;
			}
			int step = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? keyIncrement : -keyIncrement;
			progress = Math.max(0, Math.min(progress + step, max));
			if (listener != null) {
				listener.onSeekPreview(this, progress, true);
			}
			invalidate();
			// Removing first leaves a single pending commit, due 800 ms after the latest press.
			removeCallbacks(commit);
			postDelayed(commit, REST_MS);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDetachedFromWindow() {
		// A pending commit is dropped with the view, so no seek is reported after detaching, and
		// moveStart is cleared for a later attach.
		removeCallbacks(commit);
		moveStart = -1;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int thumbW = thumb != null ? thumb.getIntrinsicWidth() : 0;
		int thumbH = thumb != null ? thumb.getIntrinsicHeight() : 0;
		// Half a thumb is kept free at each end, so a thumb centred on 0 or max stays inside the
		// padding.
		int left = getPaddingLeft() + thumbW / 2;
		int width = getWidth() - getPaddingRight() - thumbW / 2 - left;
		// TOP gravity puts the bar at the top padding; any other gravity centres it vertically.
		int top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? getPaddingTop()
				: (getHeight() - minHeight) / 2;
		// e.g. width 200 and progress 25 of 100 gives x = left + 50; with max 0 nothing is filled.
		float x = left + (max > 0 ? width * (float) progress / max : 0);
		paint.setColor(Color.GRAY);
		canvas.drawRect(left, top, left + width, top + minHeight, paint);
		// The filled part turns yellow while the bar has focus.
		paint.setColor(isFocused() ? Color.YELLOW : Color.WHITE);
		canvas.drawRect(left, top, x, top + minHeight, paint);
		if (thumb != null) {
			// The thumb is centred on the bar but never starts above the view's top edge.
			int thumbTop = Math.max(0, top + minHeight / 2 - thumbH / 2);
			thumb.setBounds((int) x - thumbW / 2, thumbTop, (int) x + thumbW / 2, thumbTop + thumbH);
			thumb.draw(canvas);
		}
	}
}
