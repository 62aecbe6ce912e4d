// Stand-in for the maker's utility library: time text and screen scaling.
package net.myvst.v2.extra.util;

import android.content.Context;

import com.brivelia.dev.common.util.ScreenUtil;

public class CommonUtils {

	/** "mm:ss", or "h:mm:ss" from one hour on. */
	public static String formatTime(long ms) {
		long s = Math.max(ms, 0) / 1000;
		return s >= 3600 ? String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
				: String.format("%02d:%02d", s / 60, s % 60);
	}

	public static int scaleSize(Context context, int size) {
		return ScreenUtil.scaleSize(context, size);
	}
}
