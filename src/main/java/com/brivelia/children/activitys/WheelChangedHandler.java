/*
 * Keeps a wheel's colours and current item in step with its new value each time the value changes.
 */
package com.brivelia.children.activitys;

import com.brivelia.children.kankan.wheel.OnWheelChangedListener;
import com.brivelia.children.kankan.wheel.WheelView;

class WheelChangedHandler implements OnWheelChangedListener {
    final SongsAndDancing activity;

    WheelChangedHandler(SongsAndDancing activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
        // Colours are updated for newValue before the wheel's current item is set to it.
        activity.updateWheelColors(wheel, newValue);
        wheel.setCurrentItem(newValue);
    }
}
