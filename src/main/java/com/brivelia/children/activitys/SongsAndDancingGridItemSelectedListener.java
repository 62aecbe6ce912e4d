/*
 * Drives the focus decoration of topicGridView. On each selection made while the grid has focus,
 * it returns the previous cell to normal size, enlarges the new one to 1.1 at once and moves or
 * attaches the topicScrollHelper frame onto the cell's first child. It then records the position
 * for the current tab. selectedView is the only state kept between calls, and onNothingSelected
 * uses it to restore the last cell.
 */
package com.brivelia.children.activitys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

class SongsAndDancingGridItemSelectedListener implements AdapterView.OnItemSelectedListener {
    View selectedView;
    final SongsAndDancing songsAndDancing;

    SongsAndDancingGridItemSelectedListener(SongsAndDancing songsAndDancing) {
        this.songsAndDancing = songsAndDancing;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null && parent.isFocused()) {
            songsAndDancing.setLeftFocusState(false);
            ViewGroup viewGroup = (ViewGroup) view;
            View focusRectView = viewGroup.getChildAt(0);

            if (view != this.selectedView && this.selectedView != null) {
                songsAndDancing.topicScrollHelper.scaleView(this.selectedView, 1.0f);
            }
            songsAndDancing.topicScrollHelper.scaleViewWithDuration(view, 1.1f, 0);
            if (songsAndDancing.topicScrollHelper.hasFocusView() && songsAndDancing.topicGridView.isFocused()) {
                // An existing frame slides over 200 ms if visible or jumps if hidden. With no
                // frame yet, attaching waits for the next layout pass through
                // SongsAndDancingGridLayoutListener.
                songsAndDancing.topicScrollHelper.moveFocusToView(focusRectView, songsAndDancing.topicScrollHelper.isFocusVisible() ? 200 : 0);
            } else if (songsAndDancing.topicGridView.isFocused()) {
                songsAndDancing.topicGridView.getViewTreeObserver().addOnGlobalLayoutListener(new SongsAndDancingGridLayoutListener(this, focusRectView));
            }

            songsAndDancing.gridPositions[songsAndDancing.currentTabType()] = position;
            songsAndDancing.updatePageText(false);
            this.selectedView = view;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        songsAndDancing.topicScrollHelper.hideFocusView();
        if (selectedView != null) {
            songsAndDancing.topicScrollHelper.scaleView(selectedView, 1.0f);
        }
    }
}
