/*
 * Applies the first-column LEFT rule to the song grid: LEFT at a position where position modulo
 * column count is 0 moves focus to the current tab button. Returning false still passes the key
 * on.
 */
package com.brivelia.children.activitys;

import android.view.KeyEvent;
import android.view.View;

class ListLeftKeyListener implements View.OnKeyListener {
	ListLeftKeyListener(PlayRecords playRecords) {
		this.records = playRecords;
	}

	final PlayRecords records;

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				&& records.songGridView.getSelectedItemPosition() % records.songGridView.getNumColumns() == 0) {
			if (records.currentTabButton != null) {
				records.currentTabButton.requestFocus();
			}
		}
		return false;
	}
}
