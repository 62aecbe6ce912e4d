/*
 * Right-docked episode panel. It shows the controller's play list in a ListView and draws a
 * separate highlight frame over the selected row's image. On attach it reloads the list from the
 * VideoPlayController, selects the playing item and shows the item count. Clicking a row plays it
 * through the controller, and repeated key-downs closer together than 50 ms are swallowed.
 * setControl must be called before the view is attached, because onAttachedToWindow uses the
 * controller without a null check.
 */
package com.brivelia.children.player;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivelia.children.R;
import com.brivelia.children.adapter.VideoPlayAdapter;
import com.brivelia.children.bean.VideoPlayInfo;
import com.brivelia.children.parse.ChildLog;

import java.util.ArrayList;

public class VideoSetView extends FrameLayout {
	
	/**
	 * Set through setControl. onAttachedToWindow, item clicks and getSelectedVideoPlayInfo
	 * dereference it with no null check.
	 */
	VideoPlayController controlCallback;
	
	/**
	 * 选集Adpater
	 */
	VideoPlayAdapter adapter;

	/**
	 * 选集列表
	 */
	ListView listView;
	static String TAG = "VideoSetControl";
	/**
	 * Milliseconds the highlight frame takes to slide from one row to the next.
	 */
	private int focusDuration = 200;
	/**
	 * Highlight frame. moveFocus creates it the first time it is needed and adds it as a child of
	 * this layout, on top of the list.
	 */
	private ImageView focusView;
	/**
	 * Last scroll state reported by the list. Only the scroll listener writes and reads it.
	 */
	int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	/**
	 * 当前选中项
	 */
	View selectedView = null;

	/**
	 * 同按键间隔时间
	 */
	private int keyInterval = 50;
	/**
	 * 按键按下时间
	 */
	private long lastKeyTime = 0;
	private TextView numberText;

	public VideoSetView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The panel is fixed at 311 px wide, fills the height and sits on the right edge.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				311,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT);

		View view = inflater.inflate(R.layout.view_child_video_set,
				null);
		addView(view, params);

		// These lookups work because the inflated layout has just been added as a child.
		ImageView img =  (ImageView) findViewById(R.id.setImg);
		img.setImageResource(R.drawable.bg_children_wodegedan);

		numberText = (TextView) findViewById(R.id.setNo);
		listView = (ListView) findViewById(R.id.lv_video_set);
		adapter = new VideoPlayAdapter(getContext());
		listView.setAdapter(adapter);
		bindListeners();
	}

	private void focusOn(View view) {
		moveFocus(view, focusDuration);
	}

	/**
	 * 焦点滑动
	 */
	final void moveFocus(View view, int duration) {
		// Does nothing for a null view or a negative duration.
		if (view == null || duration < 0)
			return;
		// The frame wraps the row's child with id image, not the whole row. Rows without that
		// child get no highlight.
		View foreView = view.findViewById(R.id.image);
		if (foreView != null) {
			if (focusView == null) {
				focusView = new ImageView(getContext());
				focusView.setBackgroundResource(R.drawable.bg_children_focus);
				addView(focusView);
				focusView.setVisibility(View.GONE);
			}

			focusView.clearAnimation();
			ViewPropertyAnimator animator = focusView.animate();
			int[] location = new int[2];
			foreView.getLocationOnScreen(location);
			int left = location[0];
			int top = location[1];

			Rect rect = new Rect();
			// The background's padding is the frame's border. The frame grows by it and is shifted
			// up and left. Example: an image of 200x100 at (50,80) with 10 px padding on each side
			// gives a 220x120 frame at (40,70).
			focusView.getBackground().getPadding(rect);
			// The size is set only while the frame is hidden, and it then jumps into place with
			// duration 0. Later calls only animate the position and keep that first size.
			if (focusView.getVisibility() != VISIBLE) {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						foreView.getWidth() + rect.left + rect.right,
						foreView.getHeight() + rect.top + rect.bottom);
				focusView.setLayoutParams(params);
				animator.x(left - rect.left).y(top - rect.top)
						.setDuration(0).start();
				focusView.setVisibility(View.VISIBLE);
			} else {
				animator.x(left - rect.left).y(top - rect.top)
						.setDuration(duration).start();
			}
		}
	}

	private void bindListeners() {
		listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long itemId) {

				if (view != null) {

					// The first selection after attach (selectedView is null) jumps at once; later
					// selections slide.
					if (selectedView == null)
						moveFocus(view, 0);
					else
						focusOn(view);

					selectedView = view;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});


		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long itemId) {
				VideoPlayInfo itemInfo = (VideoPlayInfo)adapter.getItem(pos);
				// Clicking the item already playing does nothing; VideoPlayInfo.equals decides
				// whether it is the same item.
				if (itemInfo != null
						&& !itemInfo.equals(controlCallback.getPlayingInfo())) {
					controlCallback.playVideo(itemInfo);
				}

			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int state) {

				ChildLog.logDebug(TAG, "onScrollStateChanged state=" + state);

				scrollState = state;
				// Rows move during a scroll, so the frame is re-aligned with the selected view
				// once the list is idle.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					moveFocus(listView.getSelectedView(), 0);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		event.getKeyCode();

		switch (event.getAction()) {
		
			// A key-down that comes less than keyInterval (50 ms) after the last accepted one is
			// consumed, which throttles auto-repeat. Any other action resets lastKeyTime to 0, so
			// the next fresh press always passes.
			case KeyEvent.ACTION_DOWN:
				long time = System.currentTimeMillis();
				long elapse = time - lastKeyTime;
				if (elapse < keyInterval)
					return true;
				lastKeyTime = time;
				break;
				
			default:
				lastKeyTime = 0;
				break;
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * 获取被选中视频
	 */
	public VideoPlayInfo getSelectedVideoPlayInfo() {
		// Falls back to the playing item when the list has no selection.
		VideoPlayInfo info = (VideoPlayInfo) listView.getSelectedItem();
		if (info == null) {
			info = controlCallback.getPlayingInfo();
		}
		return info;
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ArrayList list = controlCallback.getPlayList();
		// The adapter is cleared and refilled on every attach. The playing item is selected if it
		// is in the list; otherwise position 0 is selected.
		adapter.clear();
		if (list != null) {
			adapter.addAll(list);

			if (list != null && list.size() > 0) {
				VideoPlayInfo selItem = controlCallback.getPlayingInfo();
				int selPos = 0;
				if (selItem != null && list.contains(selItem)) {
					selPos = list.indexOf(selItem);
				}
				listView.setSelection(selPos);
				listView.requestFocus();
			}
		}

		controlCallback.getPlayingInfo();
		// The count label is blanked first, so a null list leaves it empty.
		numberText.setText("");
		if (controlCallback.getPlayList() != null) {
			numberText.setText("(" + controlCallback.getPlayList().size() + "首）");
		}

	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cleared so that the first selection after the next attach places the frame instantly.
		selectedView = null;
	}

	public void setControl(VideoPlayController control) {
		this.controlCallback = control;
	}

	public void setPlayingInfo(VideoPlayInfo playingInfo) {
		// Marking the playing row is left to the adapter.
		adapter.setCurrentItem(playingInfo);
	}
}
