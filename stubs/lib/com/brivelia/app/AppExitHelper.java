// Stand-in for the maker's app library: the hook run before the process exits; it logs.
package com.brivelia.app;

import android.util.Log;

public class AppExitHelper {
	public static void beforeExit() {
		Log.i("AppExitHelper", "beforeExit");
	}
}
