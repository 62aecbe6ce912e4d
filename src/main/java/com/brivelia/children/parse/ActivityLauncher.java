/*
 * Starts the page an intent names; when no activity can take it, the error is logged and the
 * caller carries on.
 */
package com.brivelia.children.parse;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

/**
 * 打开首页分类对应的页面
 */
public class ActivityLauncher {

	/**
	 * 启动 intent 指定的页面, 找不到页面时只记录日志
	 */
	public static void launch(Activity activity, Intent intent) {
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e("ActivityLauncher", "no activity for " + intent, e);
		}
	}
}
