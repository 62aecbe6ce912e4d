/*
 * Runs a TV-style home screen of five category tiles plus a moving focus frame, using a worker
 * thread for data loading and a UI handler for delayed effects. onCreate builds image options,
 * sounds, handlers and views, and onAttachedToWindow then posts category loading and starts the
 * background downloader. Category JSON is parsed by parseItems into a name-keyed map, which
 * onClick reads to add extras to the launch intent. Focus changes move the frame, scale the tile
 * and schedule a delayed sound through uiHandler, and finish tears all of this down before
 * possibly exiting the process.
 */
package com.brivelia.children.activitys;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.brivelia.anim.FocusAnimator;
import com.brivelia.app.AppExitHelper;
import com.brivelia.autofitviews.ImageView;
import com.brivelia.children.R;
import com.brivelia.children.parse.ActivityLauncher;
import com.brivelia.children.parse.AssetReader;
import com.brivelia.children.parse.BackgroundDownloader;
import com.brivelia.children.parse.ChildActionReporter;
import com.brivelia.children.parse.ChildrenConfig;
import com.brivelia.dev.common.stats.PageStatReporter;
import com.brivelia.dev.common.storage.FileCache;

import net.myvst.v2.extra.screen.ScreenScaler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BackgroundActivity implements View.OnFocusChangeListener {

	/**
	 * Static, so getAppContext can hand it out without an activity instance; set in onCreate
	 * before anything else runs.
	 */
	private static Context appContext;

	Handler uiHandler;
	private HandlerThread workThread;
	private Handler workHandler;

	private ImageView recordView;
	private ImageView ergeView;
	private ImageView cartoonView;
	private ImageView learningView;
	private ImageView mamaView;
	private ImageView focusView;
	/**
	 * Static and computed lazily in animateFocusTo, so the scaled frame size is worked out once
	 * per process.
	 */
	private static int focusWidth = 0, focusHeight = 0;
	
	private AnimatorSet focusAnimator;
	
	public static BackgroundDownloader dataLoader = null;
	
	private DisplayImageOptions recordOptions;
	private DisplayImageOptions ergeOptions;
	private DisplayImageOptions cartoonOptions;
	private DisplayImageOptions learningOptions;
	private DisplayImageOptions mamaOptions;
	
	private SoundPool soundPool;
	/**
	 * Stream id from the most recent play call, kept so scheduleFocusSound can stop a sound still
	 * playing when focus moves on.
	 */
	private int soundId = 0;
	
	private AudioManager audioManager;

	/**
	 * Raw map from category name to VSTChildCategory, read by onClick; while it is null, tiles
	 * launch without uuid or page name.
	 */
	Map itemMap;
	/**
	 * Must run before bindViews, because focus callbacks use uiHandler as soon as the views are
	 * wired.
	 */
	private void initWorker(){
		uiHandler = new MainHandler(this);
		workThread = new HandlerThread("work");
		workThread.start();
		workHandler = new Handler(workThread.getLooper());
	}
	
	
    private void startLoading(){
    	postLoadTask();
    }
    
    // Load attempts left; once it reaches zero the cached and bundled JSON are used
    int retryCount = 3;
    
	private void postLoadTask(){
		if(retryCount > 0)
			workHandler.post(new CategoryLoader(this));
	}
	
	/**
	 * Returns true when another load was posted and false once no attempts remain, which tells the
	 * caller it is time to accept the fallback data.
	 */
	final boolean tryLoad(){
		boolean need = retryCount <= 0;
		if(!need)
			postLoadTask();
		return !need;
	}
	
	private void scheduleFocusSound(View view){
		// A view that matches no tile keeps index 1.
		int index = 1;
		if(recordView == view){
			index = 1;
		}else if(ergeView == view){
			index = 2;
		}else if(cartoonView == view){
			index = 3;
		}
		else if(learningView == view){
			index = 4;
		}else if(mamaView == view){
			index = 5;
		}
		// Stopping the current sound and dropping any queued message 1 means only the last focused
		// tile within 800 ms gets its cue.
		soundPool.stop(soundId);
		uiHandler.removeMessages(1);
		uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1, index, 0), 800);
	}
	
	/**
	 * Picks the target tile and options by the category's display name; unknown names and empty
	 * image URLs leave the tile unchanged.
	 */
	void loadItemImage(VSTChildCategory ci){
		if(!TextUtils.isEmpty(ci.img)){
			try {
				if("儿歌舞蹈".equals(ci.name))
					ImageLoader.getInstance().displayImage(ci.img, ergeView, ergeOptions);
				else if("记录收藏".equals(ci.name))
					ImageLoader.getInstance().displayImage(ci.img, recordView,  recordOptions);
				else if("动画片".equals(ci.name) )
					ImageLoader.getInstance().displayImage(ci.img, cartoonView, cartoonOptions);
				else if("学知识".equals(ci.name))
					ImageLoader.getInstance().displayImage(ci.img, learningView, learningOptions);
				else if("好妈妈".equals(ci.name))
					ImageLoader.getInstance().displayImage(ci.img, mamaView, mamaOptions);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void animateFocusTo(View target){
		// Base size 210x120 is scaled to the current screen, for example doubled on a screen twice
		// the reference width.
		if(focusWidth == 0 || focusHeight == 0){
			focusWidth  = ScreenScaler.scale(this, 210);
			focusHeight = ScreenScaler.scale(this, 120);
		}
		// Listeners are removed before end and cancel so the old animation's completion callbacks
		// cannot act on the frame after the new move starts.
		if(focusAnimator != null){
			focusAnimator.removeAllListeners();
			focusAnimator.end();
			focusAnimator.cancel();
		}
		if(focusView.getVisibility() != View.VISIBLE)
			focusView.setVisibility(View.VISIBLE);
		focusAnimator = FocusAnimator.moveFocus(focusView, 
				target, 
				220,
				focusWidth, focusHeight,
				true);
	}
	
	void playSound(int id){
		float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Plays at the music stream's current level as a fraction: with volume 6 of max 15, both
		// channels get 0.4.
		float relativeVolume =  volume / maxVolume;
		soundId = soundPool.play(id, relativeVolume, relativeVolume, 1, 0, 1);
	}
	
	/**
	 * Throws JSONException when data, its first element, item, or any item's name, link or img is
	 * missing; returns null when the code field is not the expected value or absent (treated as
	 * -1).
	 */
	final Map parseItems(String json) throws JSONException{
		// Without data and without retries left, fall back to the cache, then to the bundled file
		if(TextUtils.isEmpty(json) && retryCount == 0){
			json = FileCache.read(
			      "children_home_page_json.json", getApplicationContext());
			Log.i("MainActivity", "read from cache json ===>>" + json);
		}
		
		// Reached only if the cache read also came back empty.
		if(TextUtils.isEmpty(json) && retryCount == 0){
			json = AssetReader.readAssetText(getApplication(), "children_home_page_json.json");
			Log.i("MainActivity", "read from local file json ===>>" + json);
		}
		
		if(!TextUtils.isEmpty(json)){
			final JSONObject joc = new JSONObject(json);
			if(30120001 != joc.optInt("code", -1))
				return null;
			final JSONArray data = joc.getJSONArray("data");
			final JSONArray array = data.getJSONObject(0).getJSONArray("item");
			if(array != null){
				// Items with the same name overwrite each other, so the last one in the array
				// wins.
				Map items = new HashMap<>();
				for(int i = 0; array.length() > i; i++){
					JSONObject jo = array.getJSONObject(i);
					if(jo != null){
						final String name = jo.getString("name");
						final String link = jo.getString("link");
						final String image = jo.getString("img");
						VSTChildCategory ci = new VSTChildCategory(this, name, link, image);
						if(ci.name != null){
							items.put(ci.name, ci);
						}
					}
				}
				// Whatever JSON parsed successfully, including cached or bundled text, is written
				// back to the cache.
				FileCache.write("children_home_page_json.json", json, getApplicationContext());
				return items;
			}
		}
		return null;
	}
	
	public static Context getAppContext(){
		// Falls back to other activities' contexts when this one has not been created; the result
		// can still be null.
		if(appContext == null){
			appContext = LaunchActivity.getAppContext();
		}
		if(appContext == null)
			appContext = SongsAndDancing.getAppContext();
		
		return appContext;
	}
	
	private void readVersionCode() {
		try {
			ChildrenConfig.code = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	        // Fallback version used when the package lookup fails.
	        ChildrenConfig.code = 654;
        }
	}
	
	private void initOptions(){
		// Each options object is built only once, and uses the tile's own drawable for the empty,
		// failed and loading states, with memory and disk caching.
		if(ergeOptions == null)
			ergeOptions = new DisplayImageOptions.Builder()
													.resetViewBeforeLoading(false)
													.cacheInMemory(true)
													.showImageForEmptyUri(R.drawable.ic_erge)
													.showImageOnFail(R.drawable.ic_erge)
													.showImageOnLoading(R.drawable.ic_erge)
													.cacheOnDisk(true)
													.bitmapConfig(Bitmap.Config.ARGB_8888)
													.build();
		
		if(recordOptions == null)
		recordOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false)
				.cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.ic_jilu)
				.showImageOnFail(R.drawable.ic_jilu)
				.showImageOnLoading(R.drawable.ic_jilu)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
		
		if(cartoonOptions == null)
			cartoonOptions = new DisplayImageOptions.Builder()
																.resetViewBeforeLoading(false)
																.cacheInMemory(true)
																.showImageForEmptyUri(R.drawable.ic_donghua)
																.showImageOnFail(R.drawable.ic_donghua)
																.showImageOnLoading(R.drawable.ic_donghua)
																.cacheOnDisk(true)
																.bitmapConfig(Bitmap.Config.ARGB_8888)
																.build();
		
		if(learningOptions == null)
			learningOptions = new DisplayImageOptions.Builder()
																	.resetViewBeforeLoading(false)
																	.cacheInMemory(true)
																	.showImageForEmptyUri(R.drawable.ic_xuexi)
																	.showImageOnFail(R.drawable.ic_xuexi)
																	.showImageOnLoading(R.drawable.ic_xuexi)
																	.cacheOnDisk(true)
																	.bitmapConfig(Bitmap.Config.ARGB_8888)
																	.build();
		
		if(mamaOptions == null)
			mamaOptions = new DisplayImageOptions.Builder()
																.resetViewBeforeLoading(false)
																.cacheInMemory(true)
																.showImageForEmptyUri(R.drawable.ic_mama)
																.showImageOnFail(R.drawable.ic_mama)
																.showImageOnLoading(R.drawable.ic_mama)
																.cacheOnDisk(true)
																.bitmapConfig(Bitmap.Config.ARGB_8888)
																.build();
		
	}
	
	private void initSounds(){
		audioManager = ((AudioManager)getSystemService(AUDIO_SERVICE));
		// Up to five simultaneous streams on the music stream.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 5);
		// The load order matches the tile order used by scheduleFocusSound: record, erge, cartoon,
		// learning, mama.
		soundPool.load(this, R.raw.records_favorites, 1);
		soundPool.load(this, R.raw.nursery_rhymes, 1);
		soundPool.load(this, R.raw.animations, 1);
		soundPool.load(this, R.raw.learning_technology, 1);
		soundPool.load(this, R.raw.nice_mother, 1);
	}
	
	private void initDataLoader(){
		dataLoader = BackgroundDownloader.getInstance(getApplicationContext());
		// The activity is registered before the downloader thread starts, so it is already
		// observing when the run begins; finish clears these observers.
		dataLoader.addObserver(this);
		new Thread(dataLoader).start();
	}

	private void bindViews(){

		recordView = (ImageView) findViewById(R.id.img_jilu);
		ergeView = (ImageView) findViewById(R.id.img_erge);
		cartoonView = (ImageView) findViewById(R.id.img_donghua);
		learningView = (ImageView) findViewById(R.id.img_xuexi);
		mamaView = (ImageView) findViewById(R.id.img_mama);
		focusView = (ImageView) findViewById(R.id.imgFocus);
		recordView.setOnFocusChangeListener(this);
		ergeView.setOnFocusChangeListener(this);
		cartoonView.setOnFocusChangeListener(this);
		learningView.setOnFocusChangeListener(this);
		mamaView.setOnFocusChangeListener(this);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events are filtered; the matching key-up still reaches the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_MENU:
				// The menu key is swallowed
				return true;

			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void finish() {
	    // uiHandler is null only if onCreate never reached initWorker, in which case there is
	    // nothing to tear down.
	    if(null != uiHandler){
	        uiHandler.removeCallbacksAndMessages(null);
            workHandler.removeCallbacksAndMessages(null);
            clearBackgroundCache();
            ImageLoader.getInstance().clearMemoryCache();
            BackgroundDownloader.getInstance(getApplicationContext())
                    .clearObservers();
	    }
		try {
			// For this package name the process exits after reporting, so super.finish below runs
			// only for other package names or if the exit path throws.
			if (getPackageName().equals("com.brivelia.children")) {
				MobclickAgent.onKillProcess(getApplication());
				AppExitHelper.beforeExit();
				System.exit(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
		
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Loading starts once the window is attached, after onCreate has created the worker
		// handler it posts to.
		startLoading();
		initDataLoader();
	}
	
	/**
	 * Every tile except the record tile opens SongsAndDancing. A tile whose category itemMap
	 * lacks gets no uuid or page name.
	 */
	public void onClick(View v) {
		// Default target for the four non-record tiles; only the record tile replaces it.
		Intent intent = new Intent(this, SongsAndDancing.class);
		final int vid = v.getId();
		if (R.id.img_jilu == vid) {
			intent = new Intent(this, PlayRecords.class);
			ChildActionReporter.reportHome(this, "记录收藏");
			if(itemMap != null && itemMap.get("记录收藏") != null){
				intent.putExtra(
				        "uuid",
				        ((VSTChildCategory)itemMap.get("记录收藏")).link);
				intent.putExtra("page_name", ((VSTChildCategory)itemMap.get("记录收藏")).name);
			}
		} else if (R.id.img_erge == vid) {
			intent.putExtra("content", "儿歌舞蹈");
			ChildActionReporter.reportHome(this, "儿歌舞蹈");
			if(itemMap != null && itemMap.get("儿歌舞蹈") != null){
				intent.putExtra(
				        "uuid",
				        ((VSTChildCategory)itemMap.get("儿歌舞蹈")).link);
				intent.putExtra("page_name", ((VSTChildCategory)itemMap.get("儿歌舞蹈")).name);
				// The erge tile passes player index 0, while the cartoon, learning and mama tiles
				// pass 1.
				intent.putExtra("playerIndex", 0);
			}
		} else if (R.id.img_donghua == vid) {
			intent.putExtra("content", "动画片");
			ChildActionReporter.reportHome(this, "动画片");
			if(itemMap != null && itemMap.get("动画片") != null){
				intent.putExtra(
				        "uuid",
				        ((VSTChildCategory)itemMap.get("动画片")).link);
				intent.putExtra("page_name", ((VSTChildCategory)itemMap.get("动画片")).name);
				intent.putExtra("playerIndex", 1);
			}
		} else if (R.id.img_xuexi == vid) {
			intent.putExtra("content", "学知识");
			ChildActionReporter.reportHome(this, "学知识");
			if(itemMap != null && itemMap.get("学知识") != null){
				intent.putExtra(
				        "uuid",
				        ((VSTChildCategory)itemMap.get("学知识")).link);
				intent.putExtra("page_name", ((VSTChildCategory)itemMap.get("学知识")).name);
				intent.putExtra("playerIndex", 1);
			}
		}else if(R.id.img_mama == vid){
			intent.putExtra("content", "好妈妈");
			ChildActionReporter.reportHome(this, "好妈妈");
			if(itemMap != null && itemMap.get("好妈妈") != null){
				intent.putExtra(
				        "uuid",
				        ((VSTChildCategory)itemMap.get("好妈妈")).link);
				intent.putExtra("page_name", ((VSTChildCategory)itemMap.get("好妈妈")).name);
				intent.putExtra("playerIndex", 1);
			}
		}
		
		// A click whose id matches no tile still launches SongsAndDancing, with no extras.
		ActivityLauncher.launch(this, intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_child);
		// Set first so that getAppContext works for code that runs during the rest of setup.
		appContext = this.getApplicationContext();
		readVersionCode();
		initOptions();
		initSounds();
		initWorker();
		bindViews();
	}
	@Override
	protected void onDestroy() {
		// Releases the loaded sounds and stops the worker looper, so no further load tasks run
		// after this point.
		soundPool.release();
		workThread.quit();
	    super.onDestroy();
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			animateFocusTo(v);
			scheduleFocusSound(v);
		}
		// Every focus change animates over 500 ms, growing to 1.2 on gain and returning to 1.0 on
		// loss.
		ViewPropertyAnimator anim = v.animate();
		anim.setDuration(500);
		if(hasFocus){
			anim.scaleX(1.2f);
			anim.scaleY(1.2f);
			// The scale runnable is posted 200 ms after the animation is set up; on loss it is
			// dropped along with everything else.
			uiHandler.postDelayed(new ScaleAnimationRunnable(this, anim), 200);
		}else{
			// Clears every pending uiHandler message and callback, including a queued focus sound
			// and a pending ScaleAnimationRunnable.
			uiHandler.removeCallbacksAndMessages(null);
			anim.scaleX(1.0f);
			anim.scaleY(1.0f);
		}
		anim.start();
	}
	@Override
	protected void onPause() {
		// Reports the page pause before the superclass handles it, paired with the resume report
		// below.
		PageStatReporter.onPagePause(this, "MainActivity", null);
	    super.onPause();
	}
    @Override
    protected void onResume() {
        // Reports the page resume under the same page name, MainActivity, that onPause uses.
        PageStatReporter.onPageResume(this, "MainActivity", null);
        super.onResume();
    }
}
