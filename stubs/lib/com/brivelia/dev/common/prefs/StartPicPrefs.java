// Stand-in for the maker's preferences library: the start picture's link, in the app's "setting" file.
package com.brivelia.dev.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class StartPicPrefs {
	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences("setting", Context.MODE_MULTI_PROCESS);
	}

	public static String getStartPicUrl(Context context) {
		return prefs(context).getString("StartPngUrl", null);
	}

	public static void saveStartPicUrl(Context context, String url) {
		prefs(context).edit().putString("StartPngUrl", url).commit();
	}
}
