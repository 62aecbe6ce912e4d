/*
 * Receives the outcome of a play-record delete started by PlayRecordsItemClickListener and updates
 * the screen. On success it removes the item from the local record store, the grid adapter and
 * songFavorites, then refreshes the empty state. Either way it shows a success or failure toast.
 */
package com.brivelia.children.activitys;

import com.brivelia.children.R;
import com.brivelia.dev.common.widget.ToastMaker;

import net.myvst.v2.extra.media.model.MediaItem;
import net.myvst.v2.extra.media.model.RecordResultCallback;

class PlayRecordDeleteCallback implements RecordResultCallback {

    final PlayRecordsItemClickListener itemClickListener;
    private final MediaItem item;

    PlayRecordDeleteCallback(PlayRecordsItemClickListener itemClickListener, MediaItem item) {
        this.itemClickListener = itemClickListener;
        this.item = item;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {

            itemClickListener.playRecords.mediaModel.removeLocalRecord(item);

            // Both the adapter and songFavorites lose the item, because songFavorites is the list
            // handed to the player by index and must match the grid.
            itemClickListener.playRecords.songAdapter.remove(item);
            itemClickListener.playRecords.songFavorites.remove(item);
            itemClickListener.playRecords.updateEmptyState(itemClickListener.playRecords.songFavorites.isEmpty());

            ToastMaker.makeText(itemClickListener.playRecords.getApplicationContext(),
                    R.string.delete_success, 2000).show();

        } else {
            ToastMaker.makeText(itemClickListener.playRecords.getApplicationContext(),
                    R.string.delete_failure, 2000).show();
        }
    }
}
