/*
 * Fetches the child resource JSON and takes the two background URLs under data.homebg and
 * data.secondbg. Each URL that differs from the one stored in ChildPrefs is downloaded into a
 * fixed file in the download directory. Registered BackgroundCallback observers are notified when
 * at least one new image was saved and both are available. One shared instance from getInstance
 * holds the observer list. run() does network and file I/O on whichever thread calls it, and
 * observers are called on that same thread.
 */
package com.brivelia.children.parse;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brivelia.dev.common.net.DataConverter;
import com.brivelia.dev.common.util.StorageUtils;
import com.brivelia.dev.common.util.VodUrlBuilder;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责 儿歌背景 的下载保存以及数据的获取
 */
public class BackgroundDownloader implements Runnable{
	/**
	 * volatile makes the double-checked creation in getInstance publish a fully built instance to
	 * other threads.
	 */
	private volatile static BackgroundDownloader instance;
	/**
	 * Application context, so the shared instance does not hold the caller's Activity.
	 */
	private Context appContext;
	/**
	 * CopyOnWriteArrayList iterates over a snapshot, so observers can be added or removed during
	 * notification without a ConcurrentModificationException.
	 */
	private List  observers;
	
	/**
	 * 私有化函数只能通过下面 getInstance 函数 生成  单例对象
	 */
	private BackgroundDownloader(Context context) {
		appContext = context.getApplicationContext();
		observers = new  CopyOnWriteArrayList ();
	}
	
	/**
	 * 获取 此工具类对象
	 */
	public static BackgroundDownloader getInstance(Context context) {
		// The first caller's context creates the instance; contexts passed later are ignored.
		if(null == instance) {
			synchronized (BackgroundDownloader.class) {
				if(null == instance) {
					instance = new BackgroundDownloader(context);
				}
			}
		}
		return instance;
	}

	@Override
	public void run() {
		// With storage unavailable nothing is fetched and no observer is notified.
		if (StorageUtils.isStorageUnavailable(appContext)) {
			return;
		}
		String url = VodUrlBuilder.getChildResourceUrl();
		String json = DataConverter.fetchString(url);
		Log.i("ChildrenBackgroundUtil", "url=" + VodUrlBuilder.getChildResourceUrl());
		try {
			
			if (!TextUtils.isEmpty(json)) {
				
				String[] backgrounds = parseBackgroundUrls(json);
				
				boolean downloaded = downloadBackgrounds(backgrounds);
				
				// Observers get both URLs only when downloadBackgrounds reports success.
				if (downloaded && null != observers) {
					Iterator iterator = observers.iterator();
					while(iterator.hasNext()) {
						BackgroundCallback observer = (BackgroundCallback) iterator.next();
						observer.onBackgroundsReady(backgrounds);
					}
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 下载 儿歌背景 图片并保存到指定位置
	 * @param backgrounds
	 * @return 至少下载了一张新图片且两张背景都可用时返回 true
	 */
	private boolean downloadBackgrounds(String[] backgrounds) {
		String filePath = "";
		boolean isGetNewBackground = false;
		int downloadCount = 0;
		for (int i = 0; backgrounds.length > i; i++) {
			try {
				Log.i("ChildrenBackgroundUtil",
						"download background url=" + backgrounds[i]);
				if (!TextUtils.isEmpty(backgrounds[i])
						&& backgrounds[i].startsWith("http://")) {
					// A URL equal to the stored one counts as available without downloading.
					if (i == 0
							&& backgrounds[i]
									.equals(ChildPrefs.getFirstBackground(appContext))) {
						downloadCount++;
						continue;
					} else if (1 == i
							&& backgrounds[i]
									.equals(ChildPrefs.getSecondBackground(appContext))) {
						downloadCount++;
						continue;
					}
					if (i == 0) {
						filePath = StorageUtils.getDownloadDir(appContext)
								+ "/"
								+ "children_home_bg_pic.png";
					} else if (1 == i) {
						filePath = StorageUtils.getDownloadDir(appContext)
								+ "/"
								+ "children_seconde_bg_pic.png";
					} else {
						Log.e("ChildrenBackgroundUtil",
								"Download background pictrue error!!");
						continue;
					}
					
					// The old file is removed first. If the download then fails, the stored URL
					// stays unchanged, so the next run downloads again.
					File file = new File(filePath);
					if (file.exists()) {
						file.delete();
					}
					
					boolean saved 
						= StorageUtils.download(filePath, backgrounds[i]);
					
					// The URL is saved to ChildPrefs only after a successful download.
					if (saved) {
						if (i == 0) {
							ChildPrefs.saveFirstBackground(appContext,
									backgrounds[i]);
						} else if (1 == i) {
							ChildPrefs.saveSecondBackground(appContext,
									backgrounds[i]);
						}
						downloadCount++;
						isGetNewBackground = true;
					}
					Log.i("ChildrenBackgroundUtil", "DownLoaded Backgournd i = "
							+ i + "downloaded==" + downloadCount);
				}
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
		}
		
		// Both counted and at least one new: for example, [same-as-stored, newly saved] gives 2
		// and true, while two unchanged URLs give 2 but false.
		if (isGetNewBackground && 2 <= downloadCount) {
			return true;
		}
		return false;
	}

	/**
	 * 解析 儿歌背景 资源请求返回的json对象
	 * @param json
	 * @throws JSONException 当json中找不到指定的key时抛出异常 
	 */
	private String[] parseBackgroundUrls(String json) throws JSONException {
		// Expects {"data":{"homebg":…,"secondbg":…}}; a missing key throws, and run() then skips
		// downloading and notifying.
		JSONObject object = new JSONObject(json);
		String[] backgrounds = new String[2];
		backgrounds[0] = object.getJSONObject("data").getString("homebg");
		backgrounds[1] = object.getJSONObject("data").getString("secondbg");
		return backgrounds;
	}
	
	/**
	 * 清除所有已注册的监听器
	 */
	public void clearObservers() {
		observers.clear();
	}
	
	/**
	 * 增加 儿歌背景 加载完成 的监听器
	 * @param backgroundCallback
	 */
	public boolean addObserver(BackgroundCallback backgroundCallback) {
		// Duplicates are found with equals(), so the same callback is never registered twice.
		if(null != observers) {
			Iterator  iterator = observers.iterator();
			while(iterator.hasNext()) {
				BackgroundCallback bgCallback = (BackgroundCallback) iterator.next();
				if(bgCallback.equals(backgroundCallback)) {
					Log.w("ChildrenBackgroundUtil", "already have same observer");
					return false;
				}
			}
		} else {
			Log.w("ChildrenBackgroundUtil", "mOnChildrenBackgroundPictrueDownloadeds == null");
			return false;
		}
		return observers.add(backgroundCallback);
	}
	
	/**
	 * 移除 儿歌背景 加载监听器
	 * @param backgroundCallback
	 */
	public boolean removeObserver(BackgroundCallback backgroundCallback) {
		return observers.remove(backgroundCallback);
	}
}
