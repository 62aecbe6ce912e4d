/*
 * Holds the child views of one play-record cell; ChildPlayRecordsAdapter and PlayRecordsAdapter
 * create and fill it and keep it as the cell's tag. PlayRecordsAdapter fills only poster, nameText
 * and deleteButton, leaving the other view fields null.
 */
package com.brivelia.children.activitys;

import com.brivelia.autofitviews.ImageView;
import com.brivelia.autofitviews.ProgressBar;
import com.brivelia.autofitviews.TextView;
import com.brivelia.children.widget.ChildShadowImageView;

class PlayRecordViewHolder {

    public ChildShadowImageView poster;
    ProgressBar progressBar;
    ImageView deleteButton;

    ImageView newBadge;
    ImageView subscribeBadge;
    TextView nameText;
    TextView watchTimeText;
    final PlayRecords playRecords;

    PlayRecordViewHolder(PlayRecords playRecords) {
        this.playRecords = playRecords;
    }

}
