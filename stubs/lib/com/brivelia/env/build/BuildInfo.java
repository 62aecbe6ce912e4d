// Stand-in for the maker's build-info library: the distribution channel from the manifest's "channel" meta-data.
package com.brivelia.env.build;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class BuildInfo {
	private static BuildInfo instance;
	private final String channel;

	private BuildInfo(String channel) {
		this.channel = channel;
	}

	public static synchronized BuildInfo getInstance(Context context) {
		if (instance == null) {
			String channel = null;
			try {
				ApplicationInfo info = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (info.metaData != null)
					channel = info.metaData.getString("channel");
			} catch (Exception e) {
				// no context or no meta-data: the default channel
			}
			instance = new BuildInfo(channel == null ? "default" : channel);
		}
		return instance;
	}

	public String getChannel() {
		return channel;
	}
}
