/*
 * Records each scroll state change on the owning VideoSetControl and, once scrolling stops, snaps
 * the focus border with no animation onto the list's selected view, so it lines up again after
 * items have moved under it.
 */
package com.brivelia.children.player;

import android.widget.AbsListView;

import com.brivelia.children.parse.ChildLog;

class VideoSetScrollListener implements AbsListView.OnScrollListener {
    final VideoSetControl owner;

    VideoSetScrollListener(VideoSetControl owner){
        this.owner = owner;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        ChildLog.logDebug(VideoSetControl.TAG, "onScrollStateChanged state=" + scrollState);
        owner.scrollState = scrollState;
        if (owner.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            owner.flyFocusBorder(owner.videoSetList.getSelectedView(), 0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }
}
