/*
 * Turns touch gestures on a PlayerOverlayView into player actions: a confirmed single tap becomes
 * a synthetic DPAD_CENTER key-down dispatched to the overlay, which toggles between play and
 * pause; flings fall through to default handling.
 */
package com.brivelia.children.player;

import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

	final PlayerOverlayView owner;
	
	PlayerGestureListener(PlayerOverlayView owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float distanceX = e1.getX() - e2.getX();
		owner.getWidth();
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		KeyEvent event=new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0);
        owner.dispatchKeyEvent(event);
		return super.onSingleTapConfirmed(e);
	}
	
	
}
