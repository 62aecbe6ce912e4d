/*
 * Places the focus border, with no animation, on the row chosen at attach time once a layout pass
 * has given it a size; it removes itself on that first call, so it acts once.
 */
package com.brivelia.children.player;

import android.view.View;
import android.view.ViewTreeObserver;

import com.brivelia.children.parse.ChildLog;

class SettingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SettingControl owner;
    private final View view;

    SettingLayoutListener(SettingControl owner, View view){
        this.owner = owner;
        this.view = view;
    }
    @Override
    public void onGlobalLayout() {
        ChildLog.logDebug("SettingControl", "onGlobalLayout");
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        owner.flyFocusBorder(view, 0);
    }
}
