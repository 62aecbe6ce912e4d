/*
 * WheelView calls onClick when a touch moves less than the slop.
 */
package com.brivelia.children.kankan.wheel;

/**
 * Wheel clicked listener: told when the wheel is tapped.
 */
public interface WheelClickedListener {

	void onClick(WheelView wheel);

}
