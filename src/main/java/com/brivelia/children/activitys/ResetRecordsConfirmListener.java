/*
 * On a true result, empties the record adapter, deletes the user's type "8" entries with flag 0,
 * and leaves records as an empty list. It then toasts success and shows the empty state.
 */
package com.brivelia.children.activitys;

import com.brivelia.children.R;
import com.brivelia.dev.common.widget.CustomToast;
import com.brivelia.vkey.UserIdProvider;

import java.util.ArrayList;

import net.myvst.v2.extra.media.model.MediaItem;
import net.myvst.v2.extra.media.model.ResultCallback;

class ResetRecordsConfirmListener implements ResultCallback {
	ResetRecordsConfirmListener(PlayRecords playRecords) {
		this.records = playRecords;
	}

	final PlayRecords records;

	@Override
	public void onResult(boolean state) {
		if (state) {
			records.recordAdapter.clear();
			records.mediaModel.deleteByType(UserIdProvider.getUserId(records.getApplicationContext()), "8", 0);
			// Guarantees that later code finds a non-null, empty list rather than null.
			if (records.records == null) {
				records.records = new ArrayList<MediaItem>();
			} else {
				records.records.clear();
			}
			CustomToast.makeText(records.getApplicationContext(), R.string.delete_success, 2000).show();
			records.updateEmptyState(true);
		}
	}
}
