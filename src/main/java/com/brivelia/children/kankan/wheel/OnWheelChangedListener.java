/*
 * Callback WheelView.setCurrentItem calls with the old and new index.
 */
package com.brivelia.children.kankan.wheel;

/**
 * Wheel changed listener: told when the current item changes.
 */
public interface OnWheelChangedListener {

	void onValueChanged(WheelView wheel, int oldValue, int newValue);

}
