// Stand-in for the maker's widget library: a plain Toast shown for about durationMs.
package com.brivelia.dev.common.widget;

import android.content.Context;
import android.widget.Toast;

public class ToastMaker {
	public static Toast makeText(Context context, int resId, int durationMs) {
		return Toast.makeText(context, resId, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}

	public static Toast make(Context context, int resId, int durationMs) {
		return makeText(context, resId, durationMs);
	}
}
