/*
 * Applies a clicked list item: the value is written through onOptionSelected to the row last
 * shown, then marked as the adapter's selected position.
 */
package com.brivelia.children.player;

import android.view.View;
import android.widget.AdapterView;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
    final SettingControl owner;

    SettingItemClickListener(SettingControl owner){
        this.owner = owner;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object data = parent.getItemAtPosition(position);

        owner.onOptionSelected(data);

        owner.optionAdapter.setSelectedPosition(position);
    }
}
