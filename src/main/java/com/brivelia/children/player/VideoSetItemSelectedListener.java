/*
 * Follows list selection changes: the first selection after attach jumps the border to the view
 * with no animation, later ones animate it, and every selection with a non-null view is reported
 * to the callback with fromMove false and notify true.
 */
package com.brivelia.children.player;

import android.view.View;
import android.widget.AdapterView;

import net.myvst.v2.extra.media.model.VideoSetInfo;

class VideoSetItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final VideoSetControl owner;

    VideoSetItemSelectedListener(VideoSetControl owner){
        this.owner = owner;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        if (view != null) {
            if (owner.lastSelectedView == null) {
                owner.flyFocusBorder(view, 0);
            } else {
                owner.focusItem(view);
            }
            owner.lastSelectedView = view;
            owner.callback.onVideoSetSelected(position,
                    (VideoSetInfo) owner.videoSetAdapter.getItem(position), view,
                    false, true);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
