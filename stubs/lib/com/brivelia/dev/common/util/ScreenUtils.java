// Stand-in for the maker's screen library; hands on to ScreenUtil.
package com.brivelia.dev.common.util;

import android.content.Context;

public class ScreenUtils {
	public static int scale(Context context, int size) {
		return ScreenUtil.scaleSize(context, size);
	}

	public static int scaleHeight(Context context, int size) {
		return ScreenUtil.scaleHeight(context, size);
	}
}
