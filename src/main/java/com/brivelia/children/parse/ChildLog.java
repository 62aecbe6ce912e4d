package com.brivelia.children.parse;

import android.util.Log;

/**
 * 此 工具类 是自定义日志工具
 */
public class ChildLog {
	
	/**
	 * 提供自定义日志工具 模拟 Log.i
	 * @param tag 日志调试类型 
	 * @param info 日志输出内容
	 */
	public static void logInfo(String tag,String info) {
		// Pass-throughs to android.util.Log, so tags and log levels behave exactly as with Log.
		Log.i(tag, info);
	}
	
	/**
	 * 提供自定义日志工具 模拟 Log.w
	 * @param tag 日志调试类型 
	 * @param warnInfo 日志输出内容
	 */
	public static void logWarn(String tag,String warnInfo) {
		Log.w(tag, warnInfo);
	}
	
	/**
	 * 提供自定义日志工具 模拟 Log.d
	 * @param tag 日志调试类型 
	 * @param debugInfo 日志输出内容
	 */
	public static void logDebug(String tag,String debugInfo) {
		Log.d(tag, debugInfo);
	}
}
