/*
 * Holds the build channel, read once when this class is first used, and a fixed integer code.
 */
package com.brivelia.children.parse;

import com.brivelia.children.activitys.MainActivity;
import com.brivelia.env.build.BuildInfo;

/**
 * 儿歌基本参数配置
 */
public class ChildrenConfig {
	/**
	 * Needs MainActivity.getAppContext() to be usable before this class is first touched.
	 */
	public static final String channel = BuildInfo.getInstance(MainActivity.getAppContext()).getChannel();
	public static int code = 654;
}
