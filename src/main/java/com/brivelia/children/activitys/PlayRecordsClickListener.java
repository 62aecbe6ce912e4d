package com.brivelia.children.activitys;

import android.view.View;

class PlayRecordsClickListener implements View.OnClickListener {

	final PlayRecords records;
    PlayRecordsClickListener(PlayRecords playRecords) {
		records = playRecords;
    }

    @Override
    public void onClick(View view) {
        // Slides the three buttons back, then reports focus gain for the clicked view.
        records.animateViewOffset(records.animationRecordButton, View.INVISIBLE);
        records.animateViewOffset(records.favoriteButton, View.INVISIBLE);
        records.animateViewOffset(records.btnFavoriteNurseryRhymes, View.INVISIBLE);
        records.focusListener.onFocusChange(view, true);
    }
}
