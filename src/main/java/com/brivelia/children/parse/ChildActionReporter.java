/*
 * Reports children-section user actions as statistics events through PageStatReporter. Each method
 * sends a fixed child_action_* key with either a category string, via reportEvent, or a media
 * JSONObject, via reportJsonEvent.
 */
package com.brivelia.children.parse;

import android.content.Context;

import org.json.JSONObject;

import com.brivelia.dev.common.stat.PageStatReporter;

public class ChildActionReporter {
	
	/**
	 * 打开首页
	 */
	public static void reportHome(Context context, String cate){
		// The cate value is forwarded unchanged and is not checked for null here.
		PageStatReporter.reportEvent(context, "child_action_home", cate);
	}
	
	/**
	 * 列表页中点击列表项
	 */
	public static void reportListItemClick(Context context, JSONObject media){
		// This class neither reads nor changes the media object before forwarding it.
		PageStatReporter.reportJsonEvent(context, "child_action_list_item_click", media);
	}
	
	/**
	 * 列表页中分类
	 */
	public static void reportListFilter(Context context, String cate){
		PageStatReporter.reportEvent(context, "child_action_list_filter", cate);
	}
	
	/**
	 * 播放视频中快进快退
	 */
	public static void reportPlaySeek(Context context, JSONObject media){
		PageStatReporter.reportJsonEvent(context, "child_action_play_seek", media);
	}
	
	/**
	 * 打开记录列表页
	 */
	public static void reportRecordList(Context context, String cate){
		PageStatReporter.reportEvent(context, "child_action_record_list", cate);
	}
	
	/**
	 * 播放视频触发菜单
	 */
	public static void reportPlayMenu(Context context, JSONObject media){
		PageStatReporter.reportJsonEvent(context, "child_action_play_menu", media);
	}
	
	/**
	 * 播放第N集
	 */
	public static void reportPlaySets(Context context, JSONObject media){
		PageStatReporter.reportJsonEvent(context, "child_action_play_sets", media);
	}
	
	/**
	 * 视频播放或暂停
	 */
	public static void reportPlayPause(Context context, JSONObject media){
		PageStatReporter.reportJsonEvent(context, "child_action_play_pause", media);
	}
	
	/**
	 * 播放记录列表中点击列表项
	 */
	public static void reportRecordListItemClick(Context context, JSONObject media){
		PageStatReporter.reportJsonEvent(context, "child_action_record_list_item_click", media);
	}
	
	/**
	 * 记录列表菜单
	 */
	public static void reportRecordOptMenu(Context context, JSONObject media){
		PageStatReporter.reportJsonEvent(context, "child_action_record_opt_menu", media);
	}
	
	/**
	 * 专题
	 */
	public static void reportSubject(Context context, JSONObject media){
		PageStatReporter.reportJsonEvent(context, "child_action_subject", media);
	}
}
