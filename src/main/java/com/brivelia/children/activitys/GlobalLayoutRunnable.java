/*
 * One-shot layout listener: on the next global layout of the song grid, it attaches the
 * songFocusHelper focus view to the given poster image within the content frame.
 */
package com.brivelia.children.activitys;

import android.view.ViewTreeObserver;

import com.brivelia.children.widget.ChildShadowImageView;

class GlobalLayoutRunnable implements ViewTreeObserver.OnGlobalLayoutListener {
    final PlayRecordsItemSelectedListener parent;

    private final ChildShadowImageView view;

    GlobalLayoutRunnable(PlayRecordsItemSelectedListener playRecordsItemSelectedListener, ChildShadowImageView childShadowImageView) {
		parent = playRecordsItemSelectedListener;
        view = childShadowImageView;
    }

	@Override
    public void onGlobalLayout() {
        // Unregisters first, so later layout passes do not attach the focus view again.
        parent.records.songGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        parent.records.songFocusHelper.attachFocusView(parent.records, parent.records.getContentFrame(), view);
    }

}
