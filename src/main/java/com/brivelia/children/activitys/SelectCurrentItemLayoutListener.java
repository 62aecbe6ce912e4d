/*
 * After the next layout of the left menu, it unregisters itself, replays the current selection
 * through the menu's selected listener with a null parent, and then makes the grids unfocusable.
 */
package com.brivelia.children.activitys;

import android.view.ViewTreeObserver;

class SelectCurrentItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SongsAndDancing activity;

    SelectCurrentItemLayoutListener(SongsAndDancing activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Unregistering first means the replay runs once for each registration.
        activity.leftFilterList.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
        // The parent is null. The listener reads isGridFocusVisible before the line below makes the
        // grids unfocusable.
        activity.leftFilterList
                .getOnItemSelectedListener()
                .onItemSelected(null, activity.leftFilterList.getSelectedView(),
                        activity.leftFilterList.getSelectedItemPosition(), 0);
        activity.setGridFocusable(false);
    }
}
