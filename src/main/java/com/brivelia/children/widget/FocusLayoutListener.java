/*
 * One-shot global layout listener that places the focus frame on its target once the frame's inner
 * view has been laid out, then unregisters itself.
 */
package com.brivelia.children.widget;

import android.view.View;
import android.view.ViewTreeObserver;

class FocusLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View child;
    private final View target;
    final FocusItemHelper owner;

    FocusLayoutListener(FocusItemHelper helper, View child, View target){
        owner = helper;
        this.child = child;
        this.target = target;
    }

    @Override
    public void onGlobalLayout() {
        // An x of 0 means layout has not yet placed the inner view. The listener keeps waiting,
        // then snaps the frame with duration 0 and removes itself so it runs only once.
        if (child.getX() != 0) {
            owner.moveFocusToView(target, 0);
            child.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
