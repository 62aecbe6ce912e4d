/*
 * Relays focus changes of PlayRecords views to the song grid's item-selected listener. On gain it
 * replays onItemSelected for the grid's current selection with id 0; on loss it calls
 * onNothingSelected.
 */
package com.brivelia.children.activitys;

import android.view.View;

class PlayRecordsFocusListener implements View.OnFocusChangeListener {

	final PlayRecords records;
    PlayRecordsFocusListener(PlayRecords playRecords) {
		records = playRecords;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    	
    	if (hasFocus) {
            if (records.songGridView != null && records.songGridView.getOnItemSelectedListener() != null) {
                // The replay runs the listener's scaling and focus-move logic again for the
                // already-selected cell.
                records.songGridView.getOnItemSelectedListener().
                onItemSelected(records.songGridView, records.songGridView.getSelectedView(), records.songGridView.getSelectedItemPosition(), 0);
            }
        } else
            records.songGridView.getOnItemSelectedListener().onNothingSelected(records.songGridView);
    }

}
