// Stand-in for the maker's loader library: prepares the app's storage on a worker thread, then reports success on the main thread.
package com.brivelia.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brivelia.dev.common.util.StorageUtils;

public class Loader {
	public static void load(final Context context, final LoadingListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!StorageUtils.isStorageUnavailable(context))
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onLoadingSuccess();
						}
					});
			}
		}, "loader").start();
	}
}
