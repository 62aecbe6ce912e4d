/*
 * Routes clicks on the five setting rows of its SettingControl: a click on one of them reloads the
 * option list for that row through showOptions, and any click on a view that already has a width
 * above zero moves the focus border onto it.
 */
package com.brivelia.children.player;

import android.view.View;

class SettingClickListener implements View.OnClickListener {
    final SettingControl owner;

    SettingClickListener(SettingControl owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        if(v.equals(owner.favItem)) {
            owner.showOptions(owner.favItem);
        } else if(v.equals(owner.playModeItem)) {
            owner.showOptions(owner.playModeItem);
        } else if(v.equals(owner.platformItem)) {
            owner.showOptions(owner.platformItem);
        } else if(v.equals(owner.qualityItem)) {
            owner.showOptions(owner.qualityItem);
        } else if(v.equals(owner.scaleItem)) {
            owner.showOptions(owner.scaleItem);
        }
        if(v != null && v.getWidth() > 0) {
            owner.moveFocusBorder(v);
        }
    }
}
