/*
 * Runs once, on the next layout pass after an item was selected while no focus view existed. It
 * unregisters itself first so it cannot fire again, then attaches the focus view around the
 * selected poster in the content frame.
 */
package com.brivelia.children.activitys;

import android.view.ViewTreeObserver;

import com.brivelia.children.widget.ChildShadowImageView;

class GlobalLayoutScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {
	GlobalLayoutScrollListener(ItemSelectedListener owner, ChildShadowImageView imageView) {
		this.owner = owner;
		this.imageView = imageView;
	}

	final ItemSelectedListener owner;

	private final ChildShadowImageView imageView;

	@Override
	public void onGlobalLayout() {
		owner.records.recordGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		owner.records.recordFocusHelper.attachFocusView(owner.records, owner
				.records.getContentFrame(), imageView);
	}
}
