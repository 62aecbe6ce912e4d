/*
 * When the watched view gains focus, replays gridView's item-selected callback with the current
 * selection and an id of 0. This restores the focus frame and the enlarged item without a
 * selection change. gridView must have an OnItemSelectedListener set.
 */
package com.brivelia.children.activitys;

import android.view.View;

class SongsAndDancingFocusListener implements View.OnFocusChangeListener {

    final SongsAndDancing songsAndDancing;

    SongsAndDancingFocusListener(SongsAndDancing songsAndDancing) {
        this.songsAndDancing = songsAndDancing;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            songsAndDancing.gridView.getOnItemSelectedListener()
                    .onItemSelected(songsAndDancing.gridView,
                            songsAndDancing.gridView.getSelectedView(),
                            songsAndDancing.gridView.getSelectedItemPosition(), 0);
        }
    }
}
