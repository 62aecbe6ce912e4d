// Stand-in for the maker's statistics service; hands on to com.brivelia.dev.common.stat.PageStatReporter.
package com.brivelia.dev.common.stats;

import android.content.Context;
import android.os.Bundle;

public class PageStatReporter {
	public static void onPageResume(Context context, String pageName, Bundle data) {
		com.brivelia.dev.common.stat.PageStatReporter.reportResume(context, pageName, data);
	}

	public static void onPagePause(Context context, String pageName, Bundle data) {
		com.brivelia.dev.common.stat.PageStatReporter.reportPause(context, pageName, data);
	}
}
