package com.brivelia.children.activitys;

import android.view.View;

class PlayRecordsClickListener implements View.OnClickListener {

	final PlayRecords records;
    PlayRecordsClickListener(PlayRecords playRecords) {
		records = playRecords;
    }

    @Override
    public void onClick(View view) {
        // Offsets the three buttons by 4, then reports focus gain for the clicked view.
        records.animateViewOffset(records.animationRecordButton, 4);
        records.animateViewOffset(records.favoriteButton, 4);
        records.animateViewOffset(records.btnFavoriteNurseryRhymes, 4);
        records.focusListener.onFocusChange(view, true);
    }
}
