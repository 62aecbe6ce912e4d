/*
 * Keeps SongsAndDancing in step with grid scrolling. While scrolling it hides the topic focus
 * frame and stores the last visible position as the current tab's position for the page text. When
 * the last item is reached it asks for the next topic page.
 */
package com.brivelia.children.activitys;

import android.widget.AbsListView;

import com.brivelia.children.widget.PageScrollGridView;

class SongsAndDancingScrollListener implements AbsListView.OnScrollListener {

    final SongsAndDancing songsAndDancing;
    int lastPosition;

    SongsAndDancingScrollListener(SongsAndDancing songsAndDancing) {
        this.songsAndDancing = songsAndDancing;
        lastPosition = -1;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int count,
                         int total) {
        if (((PageScrollGridView) view).isScrolling()) {
            songsAndDancing.topicScrollHelper.hideFocusView();
        }
        // The page text follows the scroll only while the left menu is not focused, and only once
        // a last visible position exists.
        if (lastPosition != view.getLastVisiblePosition() && -1 != view
                .getLastVisiblePosition()) {
            if (!songsAndDancing.leftFocused) {
                songsAndDancing.gridPositions[songsAndDancing.currentTabType()] = view
                        .getLastVisiblePosition();
                songsAndDancing.updatePageText(false);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging needs the adapter's final item to be visible, e.g. position 23 of 24, no load in
        // progress, and a downward scroll or a touch drag.
        if (((songsAndDancing.topicAdapter.getCount() - 1) == view
                .getLastVisiblePosition())) {
            // 下一页
            if (!songsAndDancing.loading) {
                if (songsAndDancing.topicGridView.isScrollingDown() || songsAndDancing.topicGridView
                        .isTouchMoving()) {
                    songsAndDancing.nextTopicPage();
                }
            }
        }
    }
}
