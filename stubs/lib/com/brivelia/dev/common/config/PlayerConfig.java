// Stand-in for the maker's settings library: the player's configuration (same store as PlayerPrefs).
package com.brivelia.dev.common.config;

import android.content.Context;

import com.brivelia.dev.common.prefs.PlayerPrefs;

public class PlayerConfig {

	public static int getQuality(Context context) {
		return PlayerPrefs.getDefaultQuality(context);
	}
}
