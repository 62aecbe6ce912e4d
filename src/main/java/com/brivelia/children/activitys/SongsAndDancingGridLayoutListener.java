/*
 * One-shot layout listener that attaches topicScrollHelper's focus frame, with the bg_erge_focus
 * background, over the given view in the decor layout once topicGridView has been laid out.
 */
package com.brivelia.children.activitys;

import android.view.View;
import android.view.ViewTreeObserver;

import com.brivelia.children.R;

class SongsAndDancingGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SongsAndDancingGridItemSelectedListener listener;
    private final View view;

    SongsAndDancingGridLayoutListener(final SongsAndDancingGridItemSelectedListener listener, final View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters first, since global layout fires on every pass and the frame must be
        // attached only once per registration.
        listener.songsAndDancing.topicGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        listener.songsAndDancing.topicScrollHelper.attachFocusViewWithBackground(listener.songsAndDancing, listener.songsAndDancing.getDecorLayout(), view, R.drawable.bg_erge_focus);
    }
}
