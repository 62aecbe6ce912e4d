// Stand-in for the maker's screen library; hands on to ScreenUtil.
package com.brivelia.dev.common.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ScaleUtil {
	private static final Set<ViewGroup.LayoutParams> scaled = Collections.newSetFromMap(new WeakHashMap<>());

	public static int scale(Context context, int size) {
		return ScreenUtil.scaleSize(context, size);
	}

	public static int scaleSize(Context context, int size) {
		return ScreenUtil.scaleSize(context, size);
	}

	public static int scaleHeight(Context context, int size) {
		return ScreenUtil.scaleHeight(context, size);
	}

	/**
	 * Scales the fixed width and height of params (MATCH_PARENT/WRAP_CONTENT stay) in place, once
	 * per params object, so setting the same params again does not scale them twice.
	 */
	public static ViewGroup.LayoutParams scaleLayoutParams(View view, ViewGroup.LayoutParams params) {
		if (params != null && scaled.add(params)) {
			if (params.width > 0)
				params.width = ScreenUtil.scaleWidth(view.getContext(), params.width);
			if (params.height > 0)
				params.height = ScreenUtil.scaleHeight(view.getContext(), params.height);
		}
		return params;
	}
}
