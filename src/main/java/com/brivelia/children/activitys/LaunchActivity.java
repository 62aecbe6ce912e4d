/*
 * Shows a splash screen with a downloaded start picture, or a bundled image when none is stored,
 * and posts LaunchToMainRunnable after 3500 ms. onCreate also starts two background threads, one
 * to refresh the start picture and one for the shared downloader. The application context is kept
 * in a static field for other code to read, and menu and back presses are swallowed while the
 * splash shows.
 */
package com.brivelia.children.activitys;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.brivelia.children.R;
import com.brivelia.children.parse.BackgroundDownloader;
import com.brivelia.children.parse.ChildPrefs;
import com.brivelia.children.parse.StartPictureListener;
import com.brivelia.children.parse.StartPictureUtil;
import com.brivelia.dev.common.util.StorageUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class LaunchActivity extends BackgroundActivity implements StartPictureListener{
	private com.brivelia.autofitviews.ImageView splashView;
	private WeakReference splashBitmapRef = null;
	/**
	 * Set in onCreate, so it is null until this activity has been created once.
	 */
	private static Context appContext;

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * The view is created once and becomes the content; the delayed runnable is posted on it.
	 */
	private void showSplashView() {
		if (this.splashView == null) {
			this.splashView = new com.brivelia.autofitviews.ImageView(this);
		}
		setContentView(this.splashView);
		this.splashView.postDelayed(new LaunchToMainRunnable(this), 3500L);
	}

	/**
	 * Uses the cached start picture when the file exists, and clears the stored picture URL when
	 * it does not. Any failure, or a bitmap that is already gone from the weak reference, falls
	 * back to the bundled drawable.
	 */
	final void loadSplashImage() {
		try {
			File startPicFile = new File(StorageUtils.getStorageDir(this) + "/"
					+ "children_start_pic.png");
			if (startPicFile.exists()) {
				this.splashBitmapRef = new WeakReference(
						BitmapFactory.decodeFile(startPicFile.getAbsolutePath()));
			}else{
				ChildPrefs.clearStartPicUrl(getApplication());
			}
		} catch (Exception e) {
		}
		if ((this.splashBitmapRef == null) || (this.splashBitmapRef.get() == null)) {
			this.splashBitmapRef = new WeakReference(BitmapFactory.decodeResource(getResources(),R.drawable.vst_start1));
		}
		this.splashView.setBackgroundDrawable(new BitmapDrawable(((Bitmap)this.splashBitmapRef.get())));
	}

	private void startBackgroundTask() {
		StartPictureUtil startPictureUtil = new StartPictureUtil(this);
		startPictureUtil.updateListener(this);
		// Runs on its own thread, so onStartPictureReady moves back to the UI thread with
		// runOnUiThread.
		new Thread(startPictureUtil).start();
	}

	private void startBackgroundService() {
		new Thread(BackgroundDownloader.getInstance(getApplicationContext())).start();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		// Consumes menu and back key-down events; key-up events and other keys pass on.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((KeyEvent.KEYCODE_MENU == event.getKeyCode()) || (KeyEvent.KEYCODE_BACK == event.getKeyCode()))) {
			result = true;
		}
		else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	@Override
	public void onStartPictureReady(String path) {
		Log.i("LaunchActivity", "url=" + path);
		
		runOnUiThread(new LaunchStartRunnable(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		showSplashView();
		loadSplashImage();
		startBackgroundTask();
		startBackgroundService();
	}

	@Override
	public void onDestroy() {
		try {
			// Recycles the splash bitmap only if it is still referenced and not already recycled.
			if ((this.splashBitmapRef != null) && (this.splashBitmapRef.get() != null)
					&& (!((Bitmap)this.splashBitmapRef.get()).isRecycled())) {
				((Bitmap)this.splashBitmapRef.get()).recycle();
				this.splashBitmapRef.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
