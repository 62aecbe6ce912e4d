/*
 * After the next layout of the left menu, it selects row 0 when nothing is selected, clears
 * leftFocused and needLayout, and passes the first child view to the selected listener. If a row
 * is already selected, it only unregisters itself.
 */
package com.brivelia.children.activitys;

import android.view.ViewTreeObserver;
import android.widget.AdapterView;

class SelectFirstItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SongsAndDancing activity;

    SelectFirstItemLayoutListener(SongsAndDancing activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        activity.leftFilterList.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
        // An existing selection, such as one restored before layout, is left untouched.
        if (AdapterView.INVALID_POSITION == activity.leftFilterList.getSelectedItemPosition()) {
            activity.leftFocused = false;
            activity.leftFilterList.setSelection(0);
            activity.leftFilterList.getOnItemSelectedListener().onItemSelected(
                    activity.leftFilterList,
                    activity.leftFilterList.getChildAt(0), 0, 0);
            activity.needLayout = false;
        }
    }
}
