/*
 * Static SharedPreferences helpers. Most read and write the "setting" file through the application
 * context with MODE_MULTI_PROCESS, holding the two background URLs, the kid lock flag and the
 * StartPngUrl entry. One writes a count and a time to a separate file.
 */
package com.brivelia.children.parse;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ChildPrefs {
	public static String autoMode = "auto";
	/**
	 * MODE_MULTI_PROCESS makes the file reload from disk when opened after another process changed
	 * it.
	 */
	public static SharedPreferences getSettings(Context context) {
		return context
				.getApplicationContext()
				.getSharedPreferences("setting",
						Context.MODE_MULTI_PROCESS);
	}
	
	public static void saveTopicAnimationCount(Context context, int count, long time){
		// Stores count as given, together with time, in the topic_animation_count file; commit()
		// writes synchronously.
		SharedPreferences sharedprefrences = context.getSharedPreferences("topic_animation_count", Context.MODE_MULTI_PROCESS);
		int n = count+1;
		sharedprefrences.edit().putInt("count", count).putLong("time", time).commit();
	}
	
	public static void saveFirstBackground(Context context, String url) {
		// Null or empty URLs are ignored, so these savers never clear a stored URL.
		if (!TextUtils.isEmpty(url)) {
			SharedPreferences settings = getSettings(context);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("first_background_img", url);
			editor.commit();
		}
	}
	public static void saveSecondBackground(Context context, String url) {
		if (!TextUtils.isEmpty(url)) {
			SharedPreferences settings = getSettings(context);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("second_background_img", url);
			editor.commit();
		}
	}
	public static boolean isKidLockEnabled(Context context) {
		// Reads the same "setting" file through the given context instead of getSettings; false
		// when the key is unset.
		SharedPreferences settings = context.getSharedPreferences("setting",
				Context.MODE_MULTI_PROCESS);
		return settings.getBoolean("kidlock", false);
	}
	
	public static String getFirstBackground(Context context) {
		// Null when unset, so BackgroundDownloader's equals check fails and the image is
		// downloaded.
		return getSettings(context).getString("first_background_img", null);
	}
	
	public static boolean clearFirstBackground(Context context) {
		SharedPreferences settings = getSettings(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("first_background_img");
		// Returns commit()'s result, true once the removal is written.
		return editor.commit();
	}
	
	public static String getSecondBackground(Context context) {
		return getSettings(context)
               .getString("second_background_img", null);
	}
	
	public static boolean clearSecondBackground(Context context) {
		SharedPreferences settings = getSettings(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("second_background_img");
		return editor.commit();
	}
	
	public static boolean clearStartPicUrl(Context context) {
		SharedPreferences settings = getSettings(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("StartPngUrl");
		return editor.commit();
	}
}
