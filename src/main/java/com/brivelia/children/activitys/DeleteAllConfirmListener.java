/*
 * On a true result, wipes the whole media model, clears the song adapter and song favorites if
 * they exist, toasts success and switches the screen to its empty state. A false result leaves
 * everything untouched.
 */
package com.brivelia.children.activitys;

import com.brivelia.children.R;
import com.brivelia.dev.common.widget.CustomToast;

import net.myvst.v2.extra.media.model.ResultCallback;

class DeleteAllConfirmListener implements ResultCallback {
	DeleteAllConfirmListener(PlayRecords playRecords) {
		this.records = playRecords;
	}

	final PlayRecords records;

	@Override
	public void onResult(boolean state) {
		if (state) {
			records.mediaModel.deleteAll();
			if (records.songAdapter != null) {
				records.songAdapter.clear();
			}
			if (records.songFavorites != null) {
				records.songFavorites.clear();
			}
			CustomToast.makeText(records.getApplicationContext(), R.string.delete_success, 2000).show();
			records.updateEmptyState(true);
		}

	}
}
