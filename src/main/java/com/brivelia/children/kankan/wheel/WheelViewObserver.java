/*
 * Relays adapter data-set notifications to its WheelView, calling invalidateWheel(false) on change
 * and invalidateWheel(true) on invalidation.
 */
package com.brivelia.children.kankan.wheel;

import android.database.DataSetObserver;

class WheelViewObserver extends DataSetObserver {
	
	final WheelView wheelView;
	
	WheelViewObserver(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	public void onChanged() {
		wheelView.invalidateWheel(false);
	}

	public void onInvalidated() {
		wheelView.invalidateWheel(true);
	}
	
}
