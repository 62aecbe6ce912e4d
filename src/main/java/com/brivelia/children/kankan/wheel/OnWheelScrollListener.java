/*
 * Called after a touch drag: direction 1 when dragged up, -1 down.
 */
package com.brivelia.children.kankan.wheel;

/**
 * Wheel scrolled listener: told when a touch scroll comes to rest.
 */
public interface OnWheelScrollListener {

	void onScrollingStopped(WheelView wheel, int direction);

}
