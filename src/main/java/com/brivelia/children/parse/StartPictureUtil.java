package com.brivelia.children.parse;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brivelia.dev.common.net.DataConverter;
import com.brivelia.dev.common.prefs.StartPicPrefs;
import com.brivelia.dev.common.util.StorageUtils;
import com.brivelia.dev.common.util.VodUrlBuilder;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动欢迎界面 
 * 获取 儿歌启动界面的图片地址并回调通知订阅者
 */
public class StartPictureUtil implements Runnable {
	private Context appContext;
	/**
	 * Single listener that updateListener replaces; it may be null, and it is called on the thread
	 * that runs run().
	 */
	private StartPictureListener listener;
	
	public StartPictureUtil(Context context) {
		appContext = context.getApplicationContext();
	}

	private void downloadStartPicture(String url) {
		try {
			if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
				// An unchanged URL is not downloaded again.
				if(!url.equals(StartPicPrefs.getStartPicUrl(appContext))) {
					String filePath = StorageUtils.getDownloadDir(appContext)
							+ "/" + "children_start_pic.png";
					File file = new File(filePath);
					if (file.exists()) {
						// The old file is deleted first. If the download fails, the saved URL is
						// left as it was, so the next run retries.
						file.delete();
					}
					boolean saved = StorageUtils.download(filePath, url);
					if (saved) {
						StartPicPrefs.saveStartPicUrl(appContext, url);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析获取 儿歌启动界面背景图片地址
	 * @param json 网络请求返回的json对象
	 * @return 图片地址
	 * @throws JSONException
	 */
	public String parseStartPic(final String json) throws JSONException {
		// Expects {"data":{"startpic":…}}; a missing key throws JSONException.
		return new JSONObject(json).getJSONObject("data").getString("startpic");
	}
	
	/**
	 * 更新 儿歌启动页 获取 图片地址完成通知
	 * @param newListener
	 * @return 注册更新成功
	 */
	public boolean updateListener(final StartPictureListener newListener) {
		// Returns false without change when the new listener equals the current one; passing null
		// clears the listener and returns true.
		if (null != listener
				&& listener.equals(newListener)) {
			return false;
		}
		listener = newListener;
		return true;
	}
	
	@Override
	public void run() {
		// Unavailable storage ends the run before any fetch, and the listener is not called.
		if (StorageUtils.isStorageUnavailable(appContext)) {
			return;
		}
		String url = VodUrlBuilder.getChildResourceUrl();
		String json = DataConverter.fetchString(url);
		try {
			Log.i("StartPictureUtil", "json="+json);
			if (!TextUtils.isEmpty(json)) {
				String picUrl = parseStartPic(json);
				downloadStartPicture(picUrl);
				// The listener receives the URL even when the download was skipped or failed;
				// after a parse failure it is not called.
				if(null != listener) {
					listener.onStartPictureReady(picUrl);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
