/*
 * Passes the settings list's boxed values to ChildConstants for their titles; a null argument
 * throws when it is unboxed.
 */
package com.brivelia.children.util;

import com.brivelia.children.constant.ChildConstants;

/**
 * Texts of the settings list's values for the favourite and play mode rows.
 */
public class ChildSettingText {

	public static String nameOf(Integer favType) {
		return ChildConstants.getFavTitle(favType);
	}

	public static String labelOf(Integer playMode) {
		return ChildConstants.getPlayModeTitle(playMode);
	}
}
