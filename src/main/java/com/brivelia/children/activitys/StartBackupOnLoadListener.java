/*
 * When loading reports success, logs it under the "zip" tag and starts BackupService with the
 * app's application context.
 */
package com.brivelia.children.activitys;

import android.content.Intent;
import android.util.Log;

import com.brivelia.dev.common.bgtask.BackupService;
import com.brivelia.loader.LoadingListener;

class StartBackupOnLoadListener implements LoadingListener {
	StartBackupOnLoadListener(App app) {
		this.app = app;
	}

	final App app;

	@Override
	public void onLoadingSuccess() {
		Log.i("zip", "loadingSuccess");
		Intent intent = new Intent(app.getApplicationContext(), BackupService.class);
		app.startService(intent);
	}
}
