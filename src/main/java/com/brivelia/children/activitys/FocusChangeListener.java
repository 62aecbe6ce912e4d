/*
 * Copies a view's focus into the activity's left-focus state: true when focus is gained, false
 * when it is lost.
 */
package com.brivelia.children.activitys;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {
    final SongsAndDancing activity;

    FocusChangeListener(SongsAndDancing activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.setLeftFocusState(hasFocus);
    }
}
