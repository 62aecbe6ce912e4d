/*
 * Tracks scrolling of the grid. It hides the focus frame while the grid scrolls, stores the last
 * visible position for the current tab and refreshes the page text. When a scroll settles on the
 * last item, it requests the next topic page.
 */
package com.brivelia.children.activitys;

import android.widget.AbsListView;

import com.brivelia.children.widget.PageScrollGridView;

class GridScrollListener implements AbsListView.OnScrollListener {
    final SongsAndDancing activity;
    int lastPosition;

    GridScrollListener(SongsAndDancing activity) {
        this.activity = activity;
        lastPosition = -1;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The view is cast to PageScrollGridView, so this listener may only be attached to that
        // type.
        if (((PageScrollGridView) view).isScrolling()) {
            activity.gridScrollHelper.hideFocusView();
        }
        // No update happens when nothing is visible (-1) or while the left menu has focus, so
        // moving through the menu leaves the stored position alone.
        if (lastPosition != view.getLastVisiblePosition()
                && -1 != view.getLastVisiblePosition() && !activity.leftFocused) {
            activity.gridPositions[activity.currentTabType()] = view
                    .getLastVisiblePosition();
            activity.updatePageText(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging needs the last adapter item to be visible, no load in progress, and a downward
        // scroll or touch drag; with 40 items, position 39 must be visible.
        if (activity.gridAdapter.getCount() - 1 == view.getLastVisiblePosition()
                && !activity.loading) {
            if ((activity.gridView.isScrollingDown() || activity.gridView
                    .isTouchMoving())) {
                activity.nextTopicPage();
            }
        }
    }
}
