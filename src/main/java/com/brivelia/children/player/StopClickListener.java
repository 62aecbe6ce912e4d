/*
 * Resumes playback through PlayerOverlayView.play when the stop overlay's button is clicked.
 */
package com.brivelia.children.player;

import android.view.View;

class StopClickListener implements View.OnClickListener {
	
	final PlayerOverlayView owner;

	StopClickListener(PlayerOverlayView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.play();
	}
	
}
