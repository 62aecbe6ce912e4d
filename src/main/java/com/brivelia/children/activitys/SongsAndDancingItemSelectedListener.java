/*
 * Drives the focus decoration of gridView. A selection made while the grid has focus returns the
 * previous cell to normal size, enlarges the new cell to 1.1 at once and moves gridScrollHelper's
 * frame onto the cell's poster. It then saves the position for the current tab before updating the
 * page text. selectedView is the state shared between the two callbacks.
 */
package com.brivelia.children.activitys;

import android.view.View;
import android.widget.AdapterView;

import cn.yunzhisheng.common.util.LogUtil;

import com.brivelia.children.adapter.VideoItemViews;
import com.brivelia.children.widget.ChildShadowImageView;

class SongsAndDancingItemSelectedListener implements AdapterView.OnItemSelectedListener {

    View selectedView;
    final SongsAndDancing songsAndDancing;

    SongsAndDancingItemSelectedListener(SongsAndDancing songsAndDancing) {
        this.songsAndDancing = songsAndDancing;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        if (view != null && parent.isFocused()) {

            // Focus has reached a grid cell, so the left-menu focus state is cleared.
            songsAndDancing.setLeftFocusState(false);
            // Cells must carry a VideoItemViews tag; its image is the poster the frame surrounds,
            // not the whole cell.
            VideoItemViews viewHolder = (VideoItemViews) view.getTag();

            final ChildShadowImageView poster = viewHolder.image;

            if (view != this.selectedView && this.selectedView != null) {
                songsAndDancing.gridScrollHelper.scaleView(this.selectedView, 1.0f);
            }
            songsAndDancing.gridScrollHelper.scaleViewWithDuration(view, 1.1f, 0);
            // The move animates over 200 ms only when the frame is already visible; otherwise it jumps.
            if (songsAndDancing.gridScrollHelper.hasFocusView()) {
                songsAndDancing.gridScrollHelper.moveFocusToView(poster,
                        songsAndDancing.gridScrollHelper.isFocusVisible() ? 200 : 0);
            } else {
                // wait for the grid to be laid out before placing the focus
                songsAndDancing.gridView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new SongsAndDancingLayoutListener(this, poster));
            }


            songsAndDancing.gridPositions[songsAndDancing.currentTabType()] = position;
            songsAndDancing.updatePageText(false);
            this.selectedView = view;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With no selection the frame is hidden and the last selected cell returns to normal size;
        // selectedView itself is kept.
        LogUtil.d("SongsAndDancing", "onNothingSelected");
        songsAndDancing.gridScrollHelper.hideFocusView();
        if (selectedView != null) {
            songsAndDancing.gridScrollHelper.scaleView(selectedView, 1f);
        }
    }

}
