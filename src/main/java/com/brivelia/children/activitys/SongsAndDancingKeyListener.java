/*
 * Sets the left-menu focus state when D-pad left is pressed on a gridView cell in the first
 * column, e.g. positions 0, 4 and 8 with 4 columns. The key is never consumed, so normal handling
 * continues.
 */
package com.brivelia.children.activitys;

import android.view.KeyEvent;
import android.view.View;

class SongsAndDancingKeyListener implements View.OnKeyListener {

    final SongsAndDancing songsAndDancing;

    SongsAndDancingKeyListener(SongsAndDancing songsAndDancing) {
        this.songsAndDancing = songsAndDancing;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && KeyEvent.KEYCODE_DPAD_LEFT == event.getKeyCode()) {
            if (songsAndDancing.gridView.getSelectedItemPosition()
                    % songsAndDancing.gridView.getNumColumns() == 0) {
                songsAndDancing.setLeftFocusState(true);
            }
        }
        return false;
    }
}
