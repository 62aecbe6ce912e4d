// Stand-in for the maker's screen library: scales sizes of the 1920x1080 design to this screen.
package com.brivelia.dev.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {
	private static final float DESIGN_WIDTH = 1920f;
	private static final float DESIGN_HEIGHT = 1080f;

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int scaleWidth(Context context, int size) {
		return Math.round(size * getScreenWidth(context) / DESIGN_WIDTH);
	}

	public static int scaleHeight(Context context, int size) {
		return Math.round(size * getScreenHeight(context) / DESIGN_HEIGHT);
	}

	/** Scales by the smaller of the two ratios, so a square stays square. */
	public static int scaleSize(Context context, int size) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return Math.round(size * Math.min(dm.widthPixels / DESIGN_WIDTH, dm.heightPixels / DESIGN_HEIGHT));
	}
}
