// Stand-in for the maker's widget library; hands on to ToastMaker.
package com.brivelia.dev.common.widget;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {
	public static Toast makeText(Context context, int resId, int durationMs) {
		return ToastMaker.makeText(context, resId, durationMs);
	}
}
