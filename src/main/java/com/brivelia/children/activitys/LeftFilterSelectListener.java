/*
 * Reacts to selection in the left filter menu. It highlights the new row's text view and restyles
 * the old one. Then it stores the row's link as uuidBase and queues message 107 after 500 ms,
 * resetting the filters first unless the same position is chosen again. selectedView carries the
 * highlighted view between calls so that the next selection or onNothingSelected can restyle it.
 */
package com.brivelia.children.activitys;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.brivelia.children.R;
import com.brivelia.children.bean.FilterItem;
import com.brivelia.children.widget.TextViewMenuLeft;

class LeftFilterSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * Last highlighted text view; onNothingSelected leaves it set, and only a non-null row view
     * replaces it.
     */
    View selectedView;
    final SongsAndDancing activity;

    LeftFilterSelectListener(SongsAndDancing activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View selected,
                               int position, long id) {
        Log.i("SongsAndDancing",
                "listViewLeftFilter.onItemSelected()+position==" + position);
        activity.leftFilterPosition = position;

        TextViewMenuLeft textView = null;
        if (selected != null) {
            // Every menu row must hold a TextViewMenuLeft with this id, or the cast fails.
            textView = (TextViewMenuLeft) selected
                    .findViewById(R.id.famouse_nursery_rhymes);
            textView.animateFocus(true);
            textView.applyBackgroundState(0);
        }

        // The old view gets state 2 and loses its focus look only when it differs from the new
        // one, so selecting the same row again keeps its highlight. With a null row view, the old
        // one is still restyled.
        if (selectedView != null
                && (textView == null || !textView.equals(selectedView))) {
            ((TextViewMenuLeft) selectedView).animateFocus(false);
            ((TextViewMenuLeft) selectedView)
                    .applyBackgroundState(2);
        }

        FilterItem item = (FilterItem) activity.leftFilterAdapter
                .getItem(position);
        if (null != item) {
            // Nothing is loaded while a grid shows its focus frame.
            if (!activity.isGridFocusVisible()) {
                // Filters are kept when the selected position equals rightPosition and
                // rightPosition is set. In every other case, including rightPosition -1, they are
                // reset.
                if (null != activity.leftFilterList
                        && activity.leftFilterList
                        .getSelectedItemPosition() == activity.rightPosition
                        && -1 != activity.rightPosition) {
                    Log.w("SongsAndDancing", "splitJointString samePosition");
                } else {
                    activity.resetFilters();
                }
                activity.uuidBase = item.link;
                // Replacing the pending 107 means fast moves through the menu send only one
                // message, 500 ms after the last move.
                activity.uiHandler
                        .removeMessages(107);
                activity.uiHandler.sendEmptyMessageDelayed(
                        107, 500);
            }
        }
        // A null row view leaves the previous highlight recorded.
        if (textView != null) {
            selectedView = textView;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // With nothing selected, the last row gets state 1, unlike the 0 set on selection and the
        // 2 set on deselection.
        if (selectedView != null) {
            ((TextViewMenuLeft) selectedView)
                    .applyBackgroundState(1);
        }
    }

}
