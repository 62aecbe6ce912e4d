/*
 * One-shot layout listener that attaches gridScrollHelper's focus frame around the given poster in
 * the decor layout once gridView has been laid out.
 */
package com.brivelia.children.activitys;

import android.view.ViewTreeObserver;

import com.brivelia.children.widget.ChildShadowImageView;

class SongsAndDancingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SongsAndDancingItemSelectedListener listener;
    private final ChildShadowImageView posterView;

    SongsAndDancingLayoutListener(final SongsAndDancingItemSelectedListener listener, final ChildShadowImageView posterView) {
        this.listener = listener;
        this.posterView = posterView;
    }

    @Override
    public void onGlobalLayout() {
        // Removed before attaching, because global layout callbacks repeat on every layout pass
        // and the frame must be attached only once.
        listener.songsAndDancing.gridView.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
        listener.songsAndDancing.gridScrollHelper.attachFocusView(listener.songsAndDancing, listener.songsAndDancing.getDecorLayout(), posterView);
    }
}
