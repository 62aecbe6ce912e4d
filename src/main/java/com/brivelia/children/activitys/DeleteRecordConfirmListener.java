/*
 * Answers a delete dialog for one play record by reaching through owner.records to the page's
 * media model, adapter, records list and empty view.
 */
package com.brivelia.children.activitys;

import com.brivelia.children.R;
import com.brivelia.dev.common.widget.CustomToast;
import com.brivelia.vkey.UserIdProvider;

import net.myvst.v2.extra.media.model.MediaItem;
import net.myvst.v2.extra.media.model.ResultCallback;

/**
 * Confirmation for removing one play record, with type 0. On true, storage is deleted first, then
 * the adapter and records list; the empty state follows the records list. False only shows the
 * failure toast.
 */
class DeleteRecordConfirmListener implements ResultCallback {
	DeleteRecordConfirmListener(ItemClickListener owner, MediaItem item) {
		this.owner = owner;
		this.item = item;

	}

	final ItemClickListener owner;

	private final MediaItem item;

	@Override
	public void onResult(boolean state) {
		if (state) {
			// The user id comes from UserIdProvider and item.uuid picks the entry; the last
			// argument is passed as 0.
			owner.records.mediaModel.deleteItem(UserIdProvider
					.getUserId(owner.records.getApplicationContext()), 0, item.uuid, 0);
			// The same MediaItem instance is removed from the adapter and from records, so both
			// must hold the very item the dialog was opened for.
			owner.records.recordAdapter.remove(item);
			owner.records.records.remove(item);
			// The empty view follows records alone, so it appears as soon as the last record is
			// gone.
			owner.records.updateEmptyState(owner.records.records.isEmpty());
			CustomToast.makeText(owner.records.getApplicationContext(), R.string.delete_success, 2000).show();
		} else {
			CustomToast.makeText(owner.records.getApplicationContext(), R.string.delete_failure, 2000).show();
		}
	}
}
