/*
 * Moves the focus border to the list item the selection lands on, only while the option list holds
 * focus, so refilling the list from a focused row leaves the border on that row.
 */
package com.brivelia.children.player;

import android.view.View;
import android.widget.AdapterView;

class SettingItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final SettingControl owner;

    SettingItemSelectedListener(SettingControl owner){
        this.owner = owner;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent != null && parent.hasFocus() && owner.optionList.hasFocus()){
            if (view != null) {
                owner.moveFocusBorder(view);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
