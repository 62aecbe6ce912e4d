/*
 * Runs after the clear-by-type confirmation. On a true result it deletes the user's type "8"
 * entries with flag 1, empties the record adapter and favorites when present, toasts success for
 * 2000 ms and shows the empty state. A false result does nothing.
 */
package com.brivelia.children.activitys;

import com.brivelia.children.R;
import com.brivelia.dev.common.widget.CustomToast;
import com.brivelia.vkey.UserIdProvider;

import net.myvst.v2.extra.media.model.ResultCallback;

class ClearRecordsConfirmListener implements ResultCallback {
	ClearRecordsConfirmListener(PlayRecords playRecords) {
		this.records = playRecords;
	}

	final PlayRecords records;

	@Override
	public void onResult(boolean state) {
		if (state) {
			records.mediaModel.deleteByType(UserIdProvider.getUserId(records.getApplicationContext()), "8", 1);
			if (records.recordAdapter != null) {
				records.recordAdapter.clear();
			}
			if (records.favorites != null) {
				records.favorites.clear();
			}
			CustomToast.makeText(records.getApplicationContext(), R.string.delete_success, 2000).show();
			records.updateEmptyState(true);
		}
	}
}
