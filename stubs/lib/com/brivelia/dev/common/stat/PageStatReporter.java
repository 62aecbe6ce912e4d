// Stand-in for the maker's statistics service: events and page views are written to the log.
package com.brivelia.dev.common.stat;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

public class PageStatReporter {
	private static final String TAG = "PageStatReporter";

	public static void reportEvent(Context context, String eventId, String value) {
		Log.i(TAG, "event " + eventId + " = " + value);
	}

	public static void reportJsonEvent(Context context, String eventId, JSONObject data) {
		Log.i(TAG, "event " + eventId + " = " + data);
	}

	public static void reportResume(Context context, String pageName, Bundle data) {
		Log.i(TAG, "resume " + pageName + " " + data);
	}

	public static void reportPause(Context context, String pageName, Bundle data) {
		Log.i(TAG, "pause " + pageName + " " + data);
	}
}
