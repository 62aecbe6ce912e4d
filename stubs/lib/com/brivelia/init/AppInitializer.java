// Stand-in for the maker's init library: one-time app set-up (storage directory, build info).
package com.brivelia.init;

import android.content.Context;
import android.util.Log;

import com.brivelia.dev.common.util.StorageUtils;
import com.brivelia.env.build.BuildInfo;

public class AppInitializer {
	private static volatile boolean initialized;

	public static void initialize(Context context) {
		if (initialized)
			return;
		initialized = true;
		Log.i("AppInitializer", "storage " + StorageUtils.getStorageDir(context)
				+ ", channel " + BuildInfo.getInstance(context).getChannel());
	}
}
