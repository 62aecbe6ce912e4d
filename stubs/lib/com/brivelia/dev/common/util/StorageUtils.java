// Stand-in for the maker's storage library: one app directory for downloads, plain HTTP downloads.
package com.brivelia.dev.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;

public class StorageUtils {
	/** The one directory where downloaded pictures are written and read. */
	public static String getStorageDir(Context context) {
		File dir = new File(context.getApplicationContext().getFilesDir(), "download");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static String getRootDir(Context context) {
		return getStorageDir(context);
	}

	public static String getDownloadDir(Context context) {
		return getStorageDir(context);
	}

	public static boolean isStorageUnavailable(Context context) {
		File dir = new File(getStorageDir(context));
		return !dir.isDirectory() || !dir.canWrite();
	}

	/** Downloads url into filePath; true when the whole body was saved. */
	public static boolean download(String filePath, String url) {
		HttpURLConnection conn = null;
		File file = new File(filePath);
		File part = new File(filePath + ".part");
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return false;
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1;)
					out.write(buf, 0, n);
			}
			return part.renameTo(file);
		} catch (Exception e) {
			Log.w("StorageUtils", "download failed: " + url + " " + e);
			part.delete();
			return false;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	public static Drawable getDrawable(Context context, int resId) {
		return context.getDrawable(resId);
	}

	public static void shutdown(ExecutorService executor) {
		if (executor != null)
			executor.shutdownNow();
	}

	public static void shutdownExecutor(ExecutorService executor) {
		shutdown(executor);
	}
}
