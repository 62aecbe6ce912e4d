/*
 * Shows three rows from a WheelAdapter with the current index in the middle, rebuilding them
 * through invalidateWheel whenever the adapter or the index changes. Keys and touches alike move
 * the wheel only through setCurrentItem, which clamps to the adapter's range and tells the
 * changing listeners only on a real change. With no adapter or no items nothing moves.
 * onTouchEvent consumes every touch itself, so only the wheel's own click and scroll listeners
 * hear touches.
 */
package com.brivelia.children.kankan.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel: shows the current item between its neighbours. UP/DOWN turn it, ENTER clicks
 * it; a touch drag turns it by the rows dragged and then reports the scroll as stopped, a touch
 * tap reports a click.
 */
public class WheelView extends LinearLayout {

	/**
	 * Three rows leave one neighbour on each side: VISIBLE_ITEMS / 2 is 1 in invalidateWheel.
	 */
	private static final int VISIBLE_ITEMS = 3;

	private WheelAdapter viewAdapter;
	private int currentItem = 0;
	private boolean textChange;
	/**
	 * Y of the last ACTION_DOWN, compared with the ACTION_UP Y to tell a tap from a drag.
	 */
	private float touchStartY;
	/**
	 * Registered with each adapter in setViewAdapter and unregistered from the one it replaces.
	 */
	private WheelViewObserver dataObserver = new WheelViewObserver(this);
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private List<WheelClickedListener> clickingListeners = new ArrayList<WheelClickedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setFocusable(true);
		setClickable(true);
	}

	public void setViewAdapter(WheelAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		// true drops every old row, since views made by the previous adapter are not handed to the
		// new one.
		invalidateWheel(true);
	}

	public WheelAdapter getAdapter() {
		return viewAdapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * The new index is stored before the changing listeners hear of it, so a listener may set it
	 * again without recursion.
	 */
	public void setCurrentItem(int index) {
		// Without items there is no range to clamp to, so the call is ignored and the listeners
		// stay silent.
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// With three items, 9 becomes 2 and -1 becomes 0, which is why UP on the first row changes
		// nothing.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// false keeps the existing rows and lets the adapter rewrite their contents.
			invalidateWheel(false);
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onValueChanged(this, old, index);
			}
		}
	}

	public void setTextChange(boolean textChange) {
		this.textChange = textChange;
	}

	public ViewGroup getItemParent() {
		return this;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(WheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	/**
	 * Rebuilds the item views around the current item; clearCaches drops the old views first.
	 */
	void invalidateWheel(boolean clearCaches) {
		if (clearCaches) {
			removeAllViews();
		}
		if (viewAdapter == null) {
			return;
		}
		for (int i = 0; i < VISIBLE_ITEMS; i++) {
			// With currentItem 2 the slots show indices 1, 2 and 3; 3 is past the end and gets an
			// empty view.
			int index = currentItem - VISIBLE_ITEMS / 2 + i;
			// The row already in this slot, if any, is offered to the adapter for reuse.
			View cached = i < getChildCount() ? getChildAt(i) : null;
			View view = index >= 0 && index < viewAdapter.getItemsCount() ? viewAdapter.getItemView(index, cached, this)
					: viewAdapter.getEmptyItemView(cached, this);
			// A different view replaces the slot's old row; when the adapter reused the cached
			// view nothing is removed or re-added.
			if (view != cached) {
				if (cached != null) {
					removeViewAt(i);
				}
				// Height 0 with weight 1 splits the wheel's height equally among the three rows.
				addView(view, i, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// UP and DOWN count as handled even when clamping leaves the index unchanged; every other
		// key goes to LinearLayout's handling.
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			setCurrentItem(currentItem - 1);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			setCurrentItem(currentItem + 1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchStartY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Positive when the finger moved up; e.g. down at 120 and up at 20 gives 100.
			float distance = touchStartY - event.getY();
			// A move under the system touch slop counts as a tap, not a drag.
			if (Math.abs(distance) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				for (WheelClickedListener listener : clickingListeners) {
					listener.onClick(this);
				}
			} else {
				// A third of the height, at least 1 so the division stays finite before layout; at
				// 150 px a row is 50, so a 100 px drag moves round(2.0) = 2 rows.
				int itemHeight = Math.max(1, getHeight() / VISIBLE_ITEMS);
				setCurrentItem(currentItem + Math.round(distance / itemHeight));
				for (OnWheelScrollListener listener : scrollingListeners) {
					// The index is already set when scroll listeners run, so getCurrentItem gives
					// the row the drag reached.
					listener.onScrollingStopped(this, distance > 0 ? 1 : -1);
				}
			}
		}
		// Returning true for every action keeps the rest of the gesture coming here; with no super
		// call, a View OnClickListener never fires from touch.
		return true;
	}
}
