/*
 * Finishes the delete-week request from the bottom menu and reaches the activity through the
 * owning listener's records field. On a true result it deletes the week's entries for the current
 * user. It then reloads the records and the record tab so the screen matches the model, and toasts
 * success.
 */
package com.brivelia.children.activitys;

import com.brivelia.children.R;
import com.brivelia.dev.common.widget.CustomToast;
import com.brivelia.vkey.UserIdProvider;

import net.myvst.v2.extra.media.model.ResultCallback;

class DeleteWeekConfirmListener implements ResultCallback {
	DeleteWeekConfirmListener(BottomMenuClickListener owner) {
		this.owner = owner;
	}

	final BottomMenuClickListener owner;

	@Override
	public void onResult(boolean state) {
		if (state) {
			owner.records.mediaModel.deleteWeek(UserIdProvider.getUserId(owner.records
					.getApplicationContext()), 0);
			owner.records.loadRecords();
			owner.records.loadRecordTab(true);
			CustomToast.makeText(owner.records.getApplicationContext(), R.string.delete_success, 2000).show();
		}
	}
}
