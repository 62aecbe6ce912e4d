// Stand-in for the maker's screen library; hands on to com.brivelia.dev.common.util.ScreenUtil.
package net.myvst.v2.extra.util;

import android.content.Context;

public class ScreenUtil {
	public static float getScaledSize(Context context, int size) {
		return com.brivelia.dev.common.util.ScreenUtil.scaleSize(context, size);
	}
}
