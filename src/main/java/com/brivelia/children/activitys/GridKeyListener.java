/*
 * Watches key-downs on the topic grid and marks the left menu as focused when left is pressed in
 * the first column. It always returns false, so the grid still handles the key.
 */
package com.brivelia.children.activitys;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

class GridKeyListener implements View.OnKeyListener {
    final SongsAndDancing activity;

    GridKeyListener(SongsAndDancing activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i("SongsAndDancing",
                    "mTopicPageScrollGridView KeyEvent.ACTION_DOWN");
            // Position modulo the column count is 0 only in the first column; with 4 columns that
            // is positions 0, 4, 8 and so on.
            if (KeyEvent.KEYCODE_DPAD_LEFT == event.getKeyCode()
                    && activity.topicGridView.getSelectedItemPosition()
                    % activity.topicGridView.getNumColumns() == 0) {
                activity.setLeftFocusState(true);
            }
        }
        return false;
    }
}
