/*
 * Callback that reports a gain or loss of focus as one boolean.
 */
package com.brivelia.children.widget;

public interface FocusChangeListener {
	void onFocusChange(boolean hasFocus);
}
