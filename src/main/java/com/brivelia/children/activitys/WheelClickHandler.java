/*
 * Applies the activity's filter selection when a wheel is clicked, the same action as a view click
 * or a scroll stop.
 */
package com.brivelia.children.activitys;

import com.brivelia.children.kankan.wheel.WheelView;

class WheelClickHandler implements com.brivelia.children.kankan.wheel.WheelClickedListener {
    final SongsAndDancing activity;

    WheelClickHandler(SongsAndDancing activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(WheelView wheel) {
        activity.applyFilterSelection();
    }
}
