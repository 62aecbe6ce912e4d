/*
 * Runs once after the first layout of the filter wheels: it unregisters itself, sets up the filter
 * border and paints wheels 0 to 4 as if item 0 were current.
 */
package com.brivelia.children.activitys;

import android.view.ViewTreeObserver;

class FirstLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SongsAndDancing activity;

    FirstLayoutListener(SongsAndDancing activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Unregistering first stops later layout passes from resetting the colours. filterWheels
        // must hold at least five entries.
        activity.filterWheels[0].getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
        activity.initFilterBorder();
        for (int i = 0; 5 > i; ++i) {
            activity.updateWheelColors(activity.filterWheels[i], 0);
        }
    }
}
