// Stand-in for the maker's settings library: the player's stored preferences.
package com.brivelia.dev.common.prefs;

import android.content.Context;

public class PlayerPrefs {

	/** The quality a new site starts with; 3 until one is stored. */
	public static int getDefaultQuality(Context context) {
		return context.getSharedPreferences("player_prefs", Context.MODE_PRIVATE).getInt("quality", 3);
	}
}
