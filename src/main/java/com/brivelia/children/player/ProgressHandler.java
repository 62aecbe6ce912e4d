/*
 * Calls refreshProgress for each what==1 message; refreshProgress reposts it, which gives the
 * one-second loop.
 */
package com.brivelia.children.player;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	
	final PlayerOverlayView owner;
	
	ProgressHandler(PlayerOverlayView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what==1){
			owner.refreshProgress();
		}
	}
}
