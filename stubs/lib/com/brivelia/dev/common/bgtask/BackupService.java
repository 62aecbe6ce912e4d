// Stand-in for the maker's background backup service (a device service not rebuilt): it logs its start and stops.
package com.brivelia.dev.common.bgtask;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class BackupService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("BackupService", "started");
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
