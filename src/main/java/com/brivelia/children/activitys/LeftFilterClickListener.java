/*
 * Turns a click on a left menu row into a selection. The list is moved to that position and its
 * selected listener is called directly, so clicks and D-pad moves take the same path.
 */
package com.brivelia.children.activitys;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class LeftFilterClickListener implements AdapterView.OnItemClickListener {
    final SongsAndDancing activity;

    LeftFilterClickListener(SongsAndDancing activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View itemView, int position,
                            long id) {
        Log.i("SongsAndDancing", "listViewLeftFilter.onItemClick position=="
                + position);
        // Without a selected listener the click is only logged.
        if (null != activity.leftFilterList
                .getOnItemSelectedListener()) {
            activity.leftFilterList.setSelection(position);
            activity.leftFilterList.getOnItemSelectedListener()
                    .onItemSelected(listView, itemView, position, id);
        }
    }
}
