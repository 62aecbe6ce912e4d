/*
 * Shows the list of video sets for the current video beside a focus border that follows the
 * selected item's image. The VideoSetCallback from setControl supplies the sets, the current set
 * and the count, and is told about selections and playback; it must be set before the view is
 * attached. On attach the list is refilled and the current set selected; the selection, click and
 * scroll listeners in this package then drive the border and notify the callback through the
 * package-private fields.
 */
package com.brivelia.children.player;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivelia.children.R;
import com.brivelia.children.adapter.VideoSetAdapter;

import java.util.ArrayList;

import net.myvst.v2.extra.media.model.VideoPlayInfo;
import net.myvst.v2.extra.media.model.VideoSetInfo;

/**
 * 播放的集控制view
 *
 */
public class VideoSetControl extends FrameLayout {
    /**
     * Log tag, also used by VideoSetScrollListener.
     */
    static String TAG = VideoSetControl.class.getSimpleName();

    VideoSetAdapter videoSetAdapter;
    ListView videoSetList;
    private ImageView focusBorder;

    //用于显示集数信息
    private TextView setNoView;

    //移动到新位置的时间，毫秒
    private int focusDuration = 200;
    VideoSetCallback callback;

    public VideoSetControl(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.view_child_video_set, null);
        // The panel is 311 pixels wide at the right edge and fills the height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                311, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.RIGHT);
        addView(layout, params);

        setNoView = (TextView) findViewById(R.id.setNo);
        videoSetList = (ListView) findViewById(R.id.lv_video_set);

        //选集列表
        videoSetAdapter = new VideoSetAdapter(getContext());
        videoSetList.setAdapter(videoSetAdapter);

        bindListeners();
    }
    /**
     * Animated move over focusDuration, 200 ms; listeners call flyFocusBorder with 0 to jump
     * instead.
     */
    void focusItem(View newFocus) {
        flyFocusBorder(newFocus, focusDuration);
    }
    /**
     * 移动焦点框
     * @param toView
     * @param duration
     */
    void flyFocusBorder(View toView, int duration) {
        if(toView == null || duration < 0) {
            return;
        }
        View toImage = toView.findViewById(R.id.image);
        if(toImage == null) {
            return;
        }
        if(focusBorder == null) {
            focusBorder = new ImageView(getContext());
            focusBorder.setBackgroundResource(R.drawable.bg_children_focus);
            addView(focusBorder);
            focusBorder.setVisibility(View.GONE);
        }
        focusBorder.clearAnimation();
        final ViewPropertyAnimator animator = focusBorder.animate();

        int[] location = new int[2];
        toImage.getLocationOnScreen(location);
        int toLeft = location[0];
        int toTop = location[1];

        //获取焦点框pading
        Rect padding = new Rect();
        // Example: an image at screen x 40, y 100 with 8 px padding on each side puts the border
        // at 32, 92, and the first time sizes it 16 px wider and taller than the image.
        focusBorder.getBackground().getPadding(padding);
        if(focusBorder.getVisibility() != View.VISIBLE) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    toImage.getWidth() + padding.left + padding.right,
                    toImage.getHeight() + padding.top + padding.bottom);
            focusBorder.setLayoutParams(params);
            animator.x(toLeft - padding.left).y(toTop - padding.top).setDuration(0).start();
            focusBorder.setVisibility(View.VISIBLE);
        } else {
            animator.x(toLeft - padding.left).y(toTop - padding.top);
            animator.setDuration(duration).start();
        }
    }
    /**
     * Latest scroll state, written by VideoSetScrollListener.
     */
    int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Null until the first selection after attach; VideoSetItemSelectedListener uses null to jump
     * the border instead of animating it.
     */
    View lastSelectedView = null;
    /***
     * 绑定监听
     */
    private void bindListeners() {
        videoSetList.setOnItemSelectedListener(new VideoSetItemSelectedListener(this));

        videoSetList.setOnItemClickListener(new VideoSetItemClickListener(this));

        videoSetList.setOnScrollListener(new VideoSetScrollListener(this));
    }

    /**
     * 设置选集列表
     * @param videoSets
     * @param selection 当前选择
     */
    public void setVideoSets(ArrayList videoSets, int selection) {
        //计算需要选择的View距离顶部的距离
        if(videoSets == null) {
            return;
        }
        //重新计算选择
        int topLoc = 0;
        // An out-of-range selection falls back to the first item; for example 5 items with
        // selection 7 gives maxIndex 4, so selection becomes 0. An empty list gives maxIndex -1
        // and selection 0.
        int maxIndex = videoSets.size() - 1;
        if(selection < 0 || selection > maxIndex) {
            selection = 0;
        }
        // If the target is on screen now, its offset from the list top is measured so it keeps
        // that position after the data is replaced; otherwise topLoc stays 0.
        if(selection <= videoSetList.getLastVisiblePosition()
                && selection >= videoSetList.getFirstVisiblePosition()) {
            int listPos = selection - videoSetList.getFirstVisiblePosition();
            View currentItem = videoSetList.getChildAt(listPos);
            if(currentItem != null) {
                int[] location = new int[2];
                currentItem.getLocationOnScreen(location);
                int itemTop = location[1];
                videoSetList.getLocationOnScreen(location);
                topLoc = itemTop - location[1];
            }
        }

        // The offset is measured before this, while the old child views are still in place.
        videoSetAdapter.clear();
        videoSetAdapter.addAll(videoSets);

        // An item sitting exactly at the top also measures 0 and takes the setSelection path.
        if(topLoc != 0) {
            //设置选择和位置
            videoSetList.setSelectionFromTop(selection, topLoc);
        } else {
            videoSetList.setSelection(selection);
        }
        //更新焦点View
        focusItem(videoSetList.getSelectedView());

    }

    /**
     * Same key throttle as SettingControl: key-downs within 50 ms of the last accepted one are
     * consumed, and any other action resets the timer.
     */
    private int keyIntervalMs = 50;
    private long lastKeyTime = 0;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            //如果是按键是按下动作，放重复的时间间隔超过一定时间才对按键进行处理
            long nowMs = System.currentTimeMillis();
            long durationMs = nowMs - lastKeyTime;
            if(durationMs < keyIntervalMs) {//间隔时间内只允许响应一个按键
                return true;
            }
            lastKeyTime = nowMs;
        } else {
           lastKeyTime = 0;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 返回用户当前选择的VideoInfo
     * @return
     */
    public VideoSetInfo getSelectedVideoSet() {
        // Falls back to the callback's current set when the list has no selected item.
        VideoSetInfo videoSetInfo = (VideoSetInfo) videoSetList.getSelectedItem();
        return videoSetInfo == null ? callback.getCurrentVideoSet() : videoSetInfo;
    }

    @Override
    protected void onAttachedToWindow() {
       super.onAttachedToWindow();
        //设置初始位置
        ArrayList videoSets = callback.getVideoSets();
        videoSetAdapter.clear();
        if(videoSets != null) {
            videoSetAdapter.addAll(videoSets);
            if(videoSets != null && videoSets.size() > 0) {
                //重新计算选择
                int selectedIndex = 0;
                VideoSetInfo currentVideoSet = callback.getCurrentVideoSet();

                // indexOf uses equals; a current set not in the list keeps index 0.
                if(currentVideoSet != null && videoSets.contains(currentVideoSet)) {
                    selectedIndex = videoSets.indexOf(currentVideoSet);
                }
                videoSetList.setSelection(selectedIndex);
                // Focus is requested only when there is at least one set.
                videoSetList.requestFocus();
            }
        }
        VideoPlayInfo playInfo = callback.getPlayInfo();
        if(playInfo != null) {
            // Shows setCount inside the label's fixed text, or clears the label when there is no
            // play info.
            setNoView.setText("(" + playInfo.setCount + "集)");
        } else {
            setNoView.setText("");
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing it makes the first selection after the next attach jump the border without
        // animation.
        lastSelectedView = null;
    }
    public void setControl(VideoSetCallback control) {
        callback = control;
    }

    /**
     * Marks the playing set in the adapter; the list selection is left as is.
     */
    public void setPlayingInfo(VideoSetInfo playingInfo) {
        videoSetAdapter.setCurrentItem(playingInfo);
    }

}
