// Stand-in for the maker's screen library; hands on to ScreenUtil.
package net.myvst.v2.extra.screen;

import android.content.Context;

import com.brivelia.dev.common.util.ScreenUtil;

public class ScreenScaler {
	public static int scale(Context context, int size) {
		return ScreenUtil.scaleSize(context, size);
	}
}
