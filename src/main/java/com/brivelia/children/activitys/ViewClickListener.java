/*
 * Applies the activity's current filter selection whenever the attached view is clicked.
 */
package com.brivelia.children.activitys;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
    final SongsAndDancing activity;

    ViewClickListener(SongsAndDancing activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.applyFilterSelection();
    }
}
