// Stand-in for the Umeng analytics SDK (a service not rebuilt): it logs.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static void onKillProcess(Context context) {
		// This stub only logs, unlike Umeng's SDK, which saves its collected statistics before the
		// process is killed.
		Log.i("MobclickAgent", "onKillProcess");
	}
}
