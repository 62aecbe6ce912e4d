package com.brivelia.children.parse;

/**
 * 儿歌启动界面背景图片获取回调
 */
public interface StartPictureListener {
	/**
	 * 儿歌启动界面背景图片获取完成
	 * @param url 背景图片的地址
	 */
	void onStartPictureReady(String url);
}
