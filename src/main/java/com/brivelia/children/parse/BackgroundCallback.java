package com.brivelia.children.parse;

/**
 * 背景加载完成通知接口
 */
public interface BackgroundCallback {
	/**
	 * 背景加载完成
	 * @param backgroundUrls
	 */
	void onBackgroundsReady(String[] backgroundUrls);
}
