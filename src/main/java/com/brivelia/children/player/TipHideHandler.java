/*
 * Hides its StatusTipWindow on a what==1 message; showStateFor posts these, and hide removes any
 * still pending.
 */
package com.brivelia.children.player;

import android.os.Handler;
import android.os.Message;

class TipHideHandler extends Handler {
	
	final StatusTipWindow tipWindow;
	
	TipHideHandler(StatusTipWindow tipWindow) {
		this.tipWindow = tipWindow;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what==1){
			tipWindow.hide();
		}
	}
}
