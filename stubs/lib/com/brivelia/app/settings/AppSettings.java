// Plain stand-in for the maker's app settings: the preferred source site and the soft decoder's path.
package com.brivelia.app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class AppSettings {

	private static AppSettings instance;
	private final Context context;
	private final SharedPreferences prefs;

	private AppSettings(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
	}

	public static synchronized AppSettings getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new AppSettings(context.getApplicationContext());
		}
		return instance;
	}

	public String getSoftDecoderPath() {
		return new File(context.getFilesDir(), "decoder").getPath();
	}

	/** The site the user prefers, or null for none. */
	public String getSourceName() {
		return prefs.getString("source_name", null);
	}
}
