/*
 * Applies the filter selection once a wheel stops scrolling, in either direction, so the result
 * follows the wheel's final position.
 */
package com.brivelia.children.activitys;

import com.brivelia.children.kankan.wheel.OnWheelScrollListener;
import com.brivelia.children.kankan.wheel.WheelView;

class WheelScrollStopListener implements OnWheelScrollListener {
    final SongsAndDancing activity;

    WheelScrollStopListener(SongsAndDancing activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingStopped(WheelView wheel, int direction) {
        activity.applyFilterSelection();
    }
}
