/*
 * When the watched view gains focus, re-sends topicGridView's current selection to its
 * OnItemSelectedListener, which must be set, so the focus frame and scaling come back without the
 * selection moving.
 */
package com.brivelia.children.activitys;

import android.view.View;

class SongsAndDancingGridFocusListener implements View.OnFocusChangeListener {

    final SongsAndDancing songsAndDancing;

    SongsAndDancingGridFocusListener(SongsAndDancing songsAndDancing) {
        this.songsAndDancing = songsAndDancing;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {
            songsAndDancing.topicGridView.getOnItemSelectedListener()
                    .onItemSelected(songsAndDancing.topicGridView,
                            songsAndDancing.topicGridView.getSelectedView(),
                            songsAndDancing.topicGridView.getSelectedItemPosition(), 0);
        }
    }
}
