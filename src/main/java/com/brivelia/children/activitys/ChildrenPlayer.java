/*
 * Plays one video's sets full screen and lets the user switch set, site and quality while
 * reporting each change. onCreate reads the intent extras into playState and queues
 * ChildrenPlayerInitTask on a five-thread pool. playVideo resolves the set, site and URL through
 * prepareSource, then queues either a URL loader or a UrlParseTask that reports back through
 * handler. The player callbacks post messages 110 and 111 around loading, buffering and seeking.
 * Completion moves on according to playMode, errors post a switch message, and play records are
 * saved on pause and every minute while resumed.
 */
package com.brivelia.children.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelia.children.R;
import com.brivelia.children.parse.ChildActionReporter;
import com.brivelia.children.parse.ChildLog;
import com.brivelia.children.player.PlayerControl;
import com.brivelia.children.player.PlayerOverlayView;
import com.brivelia.children.player.PlayerState;
import com.brivelia.children.player.SettingControl;
import com.brivelia.children.player.VideoSetCallback;
import com.brivelia.children.player.VideoSetControl;
import com.brivelia.dev.common.media.IMediaPlayer;
import com.brivelia.dev.common.media.OnCompletionListener;
import com.brivelia.dev.common.media.OnErrorListener;
import com.brivelia.dev.common.media.OnInfoListener;
import com.brivelia.dev.common.media.OnPreparedListener;
import com.brivelia.dev.common.media.OnSeekCompleteListener;
import com.brivelia.dev.common.media.VideoView;
import com.brivelia.dev.common.prefs.PlayerPrefs;
import com.brivelia.dev.common.util.StorageUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.myvst.v2.extra.media.controller.ControllerManager;
import net.myvst.v2.extra.media.model.Account;
import net.myvst.v2.extra.media.model.MediaItem;
import net.myvst.v2.extra.media.model.MediaModel;
import net.myvst.v2.extra.media.model.VideoPlayInfo;
import net.myvst.v2.extra.media.model.VideoSetInfo;
import net.myvst.v2.extra.media.model.VideoSiteInfo;
import net.myvst.v2.extra.media.model.VideoUrl;
import net.myvst.v2.extra.media.parse.UrlParseTask;
import net.myvst.v2.extra.util.SetNameUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildrenPlayer extends BackgroundActivity implements PlayerControl, VideoSetCallback, PlayerState,
		OnCompletionListener, OnErrorListener, OnInfoListener, OnPreparedListener, OnSeekCompleteListener {
	/**
	 * Starts at 1, which scaleTypeName reports as "fill", and onPrepared reapplies it to each
	 * newly prepared video.
	 */
	private int scaleType = 1;
	VideoPlayInfo playInfo = null;
	ChildrenVodParams playState = null;
	VideoUrl currentUrl = null;
	private VideoSetInfo currentSet;
	
	/**
	 * Holds site names already tried; findNextSite skips these and gives up once this list is as
	 * long as the set's site list.
	 */
	ArrayList triedSites = new ArrayList();
	private MediaModel recordManager = null;
	String sourceName = null;
	private Account account = null;
	Context context = null;
	private String title = "";
	/**
	 * Position to resume from, taken from the "position" extra and recaptured from the view before
	 * a quality or site change replays the video.
	 */
	int seekPosition = 0;
	int decodeType = 100;
	private PopupWindow loadingPopup;
	private AnimationDrawable loadingAnimation;
	private View decorView;
	private ImageView loadingImage;
	private TextView playingText;
	
	VideoView videoView;
	ControllerManager controller = null;
	VideoSetControl setPanel;
	
	PlayerOverlayView seekControl = null;
	
	/**
	 * Page size passed to getPageToLoad when deciding whether more sets need loading.
	 */
	private final int setLimit = 20;
	private boolean favoriteShown;
	private boolean playModeShown;
	/**
	 * False from playVideo until onPrepared, and onKeyDown only opens the seek controller while it
	 * is true.
	 */
	boolean prepared;
	/**
	 * 0 wraps to the first set after the last one, 1 repeats the current set, and 2 stops after
	 * the last set; loadArguments picks 0 for type 0 and 2 for any other type.
	 */
	private int playMode;
	private int defaultQuality;
	/**
	 * Type 1 enables play-record saving and the periodic save timer, and favorites are kept per
	 * video; type 0 keeps favorites per set.
	 */
	private int playType;
	private ExecutorService executor;
	private GestureDetector gestureDetector;
	@SuppressLint("HandlerLeak")
	Handler handler;
	private Timer saveTimer;
	/**
	 * -1 means no pause is pending; pause sets it and start reports the elapsed time, then resets
	 * it.
	 */
	private long pauseStartTime;
	
	public ChildrenPlayer(){
		favoriteShown = true;
		playModeShown = true;
		prepared = false;
		playMode = 0;
		defaultQuality = 3;
		playType = 1;
		gestureDetector = null;
		pauseStartTime = -1L;
		// The handler is built with this activity, so it can reach the player's state when
		// messages arrive.
		handler = new ChildrenPlayerHandler(this);
	}

	/**
	 * Saves only for playType 1 when a uuid exists and the view reports a positive position and
	 * duration.
	 */
	final void savePlayRecord() {
		if (this.playType == 1 && this.playInfo != null && this.playInfo.uuid != null && this.videoView != null
				&& this.videoView.getPosition() > 0L && this.videoView.getDuration() > 0L) {
			MediaItem record = new MediaItem();
			
			record.uuid = this.playInfo.uuid;
			// A negative type is replaced by 8, and this is written back into playInfo, not only
			// into the record.
			if (this.playInfo.type < 0) {
				this.playInfo.type = 8;
			}
			record.type = ("" + this.playInfo.type);
			record.title = this.playInfo.title;
			record.pic = this.playInfo.pic;
			record.site = this.playState.site;
			record.setNum = this.playState.setNum;
			record.quality = this.playState.quality;
			record.status = 0;
			
			record.extraInfo = this.playInfo.extraInfo;
			record.duration = ((int)this.videoView.getDuration());
			// A position within the last 10000 of the duration is stored as 0, so the next play
			// starts over: with a duration of 600000, position 595000 saves 0 and position 300000
			// saves 300000.
			record.position = this.videoView.getPosition() < getDuration() - 10000L ? ((int) this.videoView.getPosition()) : 0;
			record.recordType = 0;
			record.userId = this.account.userId;
			record.synced = false;
			record.label = this.playInfo.label;
			
			this.recordManager.saveRecord(record);
		}
	}

	/**
	 * Returns true once a loader or parse task is queued, and false when prepareSource cannot
	 * reach at least a site.
	 */
	final boolean playVideo() {
		ChildLog.logInfo("ChildPlayer", "playVideo");
		if(prepareSource() >= 2){
			Log.d("morgan", "playVideo show");
			if (this.setPanel != null) {
				this.setPanel.setPlayingInfo(this.currentSet);
			}
			
			// Cleared before the new source loads, so the seek controller stays closed until
			// onPrepared sets it again.
			this.prepared = false;
			this.handler.sendEmptyMessage(110);
			
			VideoUrl videoUrl = this.playInfo.getUrl(this.playState.setNum, this.playState.site, this.playState.quality);
			if (videoUrl != null) {
				ChildLog.logInfo("ChildPlayer", videoUrl.toString());
			} else {
				ChildLog.logInfo("ChildPlayer", "videoUrl is null");
			}
			// No URL for this set, site and quality yet, so PlayUrlLoader fetches them for the set
			// and site; otherwise the known URL goes to UrlParseTask with the handler to receive
			// its result.
			if (videoUrl == null) {
				this.executor.execute(new PlayUrlLoader(this, this.playState.setNum, this.playState.site));
				return true;
			} else {
				currentUrl = videoUrl;
				this.executor.execute(new UrlParseTask(this.handler, currentUrl, this.context));
				return true;
			}
		}
		return false;
		
	}

	/**
	 * Returns how far the selection got: -1 with no info or sets, 1 with a set but no sites, 2
	 * with a site but no URLs, and 3 with a URL. Each missing choice falls back to the first entry
	 * and is written back into playState, so callers test with >= and later lookups agree with it.
	 */
	final int prepareSource() {
		if ((this.playInfo == null) || (this.playState == null) || (this.playInfo.sets == null)
				|| (this.playInfo.sets.size() <= 0)) {
			return -1;
		}
		VideoSetInfo curSet = this.playInfo.getSet(this.playState.setNum);
		int i;
		if (curSet == null) {
			curSet = (VideoSetInfo) this.playInfo.sets.get(0);
			this.playState.setNum = curSet.setNum;
		}
		this.currentSet = curSet;
		if ((curSet.sites == null) || (curSet.sites.size() <= 0)) {
			return 1;
		}
		VideoSiteInfo curSite = curSet.getSiteInfo(this.playState.site);
		if (curSite == null) {
			curSite = (VideoSiteInfo) curSet.sites.get(0);
			this.playState.site = curSite.site;
		}
		if ((curSite.urls == null) || (curSite.urls.size() <= 0)) {
			return 2;
		}
		VideoUrl curUrl = curSite.getUrl(this.playState.quality);
		if (curUrl == null) {
			// try the other qualities in order of preference
			int[] qualities = { 3, 2, 1, 0, 5, 4 };
			for (i = 0; i < qualities.length; i++) {
				curUrl = curSite.getUrl(qualities[i]);
				if (curUrl != null) {
					this.playState.quality = curUrl.quality;
					break;
				}
			}
		}
		// None of the listed qualities exists, so the first URL's quality is used.
		if (curUrl == null) {
			curUrl = (VideoUrl) curSite.urls.get(0);
			this.playState.quality = curUrl.quality;
		}
		return 3;
	}

	/**
	 * Registers this activity for all five player callbacks and stores decorView, which
	 * showLoading checks for a window token. It needs the layout set by onCreate first.
	 */
	private void initVideoView() {
		decorView = getWindow().getDecorView();
		videoView = (VideoView) findViewById(R.id.surfaceView);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnSeekCompleteListener(this);
		initLoadingView();
		videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ChildrenLayoutListener(this));
	}
	
	/**
	 * The loading animation starts here, once, when the popup is built.
	 */
	private void initLoadingView() {
		View loadingLayout = LayoutInflater.from(this.context).inflate(R.layout.ly_child_player_loading, null);
		this.loadingImage = ((ImageView) loadingLayout.findViewById(R.id.imgLoading));
		this.playingText = ((TextView) loadingLayout.findViewById(R.id.txtPlaying));
		this.loadingAnimation = ((AnimationDrawable) this.loadingImage.getDrawable());
		this.loadingAnimation.start();
		this.loadingPopup = new PopupWindow(loadingLayout);
		this.loadingPopup.setFocusable(false);
		// The popup covers the whole window.
		this.loadingPopup.setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Prefers playInfo's title and falls back to the title from the intent; with neither, the text
	 * is left unchanged.
	 */
	private void updatePlayingText() {
		if (this.playingText == null) {
			return;
		}
		VideoPlayInfo info = getPlayInfo();
		if ((info != null) && (!TextUtils.isEmpty(info.title))) {
			this.title = info.title;
			Log.i("ChildPlayer", "正在播放:" + this.title + this.title + this.title);
		}
		if (!TextUtils.isEmpty(this.title)) {
			this.playingText.setText("正在播放:" + this.title);
		}
	}

	final void showLoading() {
		try {
			// A popup needs an attached window, so nothing is shown until the decor view has a
			// window token, and an already visible popup is not shown twice.
			if ((this.loadingPopup.isShowing()) || (this.decorView == null)
					|| (this.decorView.getWindowToken() == null)) {
				return;
			}
			updatePlayingText();
			this.loadingPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Defaults are set 1, position 0 and type 1. A missing account becomes user "-1" so later
	 * record and favorite code can read userId.
	 */
	private void loadArguments(Bundle args) {
		String uuid = args.getString("uuid");
		int setNum = args.getInt("setNum", 1);
		int position = args.getInt("position", 0);
		this.title = args.getString("title");
		this.account = ((Account) args.getParcelable("account"));
		if (this.account == null) {
			this.account = new Account("-1", "");
		}
		int type = args.getInt("type", 1);
		this.playType = type;
		if (type == 0){
			playMode = 0;
		}
		else{
			playMode = 2;
		}
		// Play state must exist before the init task is queued, because the task runs on the pool
		// and may read it at once.
		initPlayState(uuid, setNum, position);
		this.executor.execute(new ChildrenPlayerInitTask(this, uuid));
	}

	private void initPlayState(String uuid, int setNum, int position) {
		this.playState = new ChildrenVodParams(this);
		this.playState.quality = this.defaultQuality;
		this.seekPosition = position;
		this.playState.setNum = setNum;
	}

	final void hideLoading() {
		if (this.loadingPopup != null && this.loadingPopup.isShowing()) {
			this.loadingPopup.dismiss();
		}
	}

	/**
	 * Registers the controllers under the keys "seek", "menu" and "set", which onKeyDown and
	 * isSettingsShowing look up by name.
	 */
	final void initControllers() {
		this.controller = new ControllerManager(this);
		this.seekControl = new PlayerOverlayView(this);
		this.seekControl.setControl(this);
		this.controller.addController("seek", this.seekControl, null, null);
		SettingControl settingControl = new SettingControl(this);
		settingControl.setControl(this);
		this.controller.addController("menu", settingControl, null, null);
		this.setPanel = new VideoSetControl(this);
		this.setPanel.setControl(this);
		this.controller.addController("set", this.setPanel, null, null);
	}

	/**
	 * Reports a snapshot of every current setting, and each setter calls it after changing its
	 * value; a null site is reported as an empty string.
	 */
	private void saveSettings() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("settings_video_title", this.title);
			jsonObject.put("settings_favorite", isFavorite());
			jsonObject.put("settings_playing_order", playModeName(getPlayMode()));
			jsonObject.put("settings_playing_scaletype", scaleTypeName(getScaleType()));
			jsonObject.put("settings_source", this.playState.site != null ? this.playState.site : "");
			jsonObject.put("settings_quality", getQuality());
			ChildActionReporter.reportPlayMenu(this, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * currentSet and setNum are updated before playVideo so that prepareSource resolves this set,
	 * and another page of sets is queued when getPageToLoad returns 1 or more.
	 */
	private boolean playSet(VideoSetInfo set){
		if ((this.playInfo == null) || (set == null)) {
			return false;
		}
		this.currentSet = set;
		this.playState.setNum = set.setNum;
		int num = this.playInfo.getPageToLoad(set, setLimit);
		if (num >= 1) {
			this.executor.execute(new VideoSetLoader(this, num));
		}
		return playVideo();
	}

	/**
	 * Scans the sites in a circle starting after the given one and returns the first that has not
	 * been tried. With sites A, B, C, the site B and B and C tried, it checks C and then returns
	 * A; a site not in the list gives indexOf -1, so the scan starts at 0.
	 */
	String findNextSite(String site) {
		if (this.playInfo == null) {
			return null;
		}
		VideoSetInfo set = this.playInfo.getSet(this.playState.setNum);
		if ((set == null) || (set.sites == null)) {
			return null;
		}
		if (set.sites.size() > this.triedSites.size()) {
			int index = (set.sites.indexOf(site) + 1) % set.sites.size();
			for (int i = set.sites.size(); i > 0; i--) {
				VideoSiteInfo s = (VideoSiteInfo) set.sites.get(index);
				if (!this.triedSites.contains(s.site)) {
					return s.site;
				}
				index = (index + 1) % set.sites.size();
			}
		}
		return null;
	}

	/**
	 * An unknown mode is logged and reported as an empty string.
	 */
	private String playModeName(int mode) {
		String playModeStr = "";
		switch (mode) {
		case 0:
			playModeStr = "list_cycle";
			break;
		case 1:
			playModeStr = "single_cycle";
			break;
		case 2:
			playModeStr = "list_order";
			break;
		default:
			ChildLog.logWarn("ChildPlayer", "No such playMode == " + mode);
		}

		return playModeStr;
	}

	void sendSwitchMessage(String content) {
		// Message 102 carries the text as its object; onError uses it for errors other than 1000.
		this.handler.sendMessage(this.handler.obtainMessage(102, content));
	}

	/**
	 * Plays the current set from the given site, as the error fallback picks it.
	 */
	final void playUrl(String site) {
		// prepareSource reads playState.site, so the site is stored before playVideo runs.
		this.playState.site = site;
		playVideo();
	}

	final void showError(String text) {
		Toast.makeText(this.context, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * Stays false until initControllers has created the controller manager.
	 */
	final boolean isSettingsShowing() {
		return (this.controller != null) && this.controller.isShowing("menu");
	}

	/**
	 * As with playModeName, an unknown type is logged and gives an empty string.
	 */
	private String scaleTypeName(int type) {
		String scaleType = "";
		switch (type) {
		case 0:
			scaleType = "type_best_fit";
			break;
		case 1:
			scaleType = "fill";
			break;
		case 2:
			scaleType = "16:9";
			break;
		case 3:
			scaleType = "4:3";
			break;
		default:
			ChildLog.logWarn("ChildPlayer", "No such scaleType == " + type);
		}

		return scaleType;
	}
	

	@Override
	public boolean isFavoriteShown() {
		return favoriteShown;
	}

	/**
	 * Type 1 looks up the favorite for the whole video and other types look up the favorite for
	 * the current set; a missing record, or any value other than 1, counts as not a favorite.
	 */
	@Override
	public boolean isFavorite() {
		boolean favorite = true;
		MediaItem record = null;
		if (playType == 1) {
			record = recordManager.getFavorite(playInfo.uuid, this.account.userId);
		} else {
			record = recordManager.getSetFavorite(playInfo.uuid, account.userId, playState.setNum);
		}
		if (record != null) {
			favorite = record.favorite == 1 ? true : false;
		} else {
			favorite = false;
		}
		return favorite;
	}

	@Override
	public boolean isPlayModeShown() {
		return playModeShown;
	}
	
	/**
	 * Requiring at least 2 from prepareSource ensures the set exists and has sites, but the call
	 * may also move playState to fallback choices; otherwise the list is empty.
	 */
	@Override
	public ArrayList getSiteList() {
		ArrayList list = new ArrayList();
		if (prepareSource() >= 2) {
			int i;
			
			ArrayList sitesList = playInfo.getSet(playState.setNum).sites;
			for (i = 0; i < sitesList.size(); i++) {
				list.add(((VideoSiteInfo) sitesList.get(i)).site);
			}
			return list;
		} else {
			return list;
		}
	}
	

	@Override
	public int getPlayMode() {
		return playMode;
	}

	@Override
	public boolean isPlatformShown() {
		return true;
	}

	/**
	 * Only level 3 guarantees the site has URLs; qualities come out in the site's URL order.
	 */
	@Override
	public ArrayList getQualityList() {
		ArrayList list = new ArrayList();
		if (prepareSource() >= 3) {
			VideoSiteInfo siteInfo = playInfo.getSiteInfo(this.playState.setNum, this.playState.site);
			int count = siteInfo.urls.size();
			for (int i = 0; i < count; i++) {
				list.add(((VideoUrl) siteInfo.urls.get(i)).quality);
			}
			return list;
		} else {
			return list;
		}
	}

	@Override
	public String getCurrentSite() {
		if (this.playState != null) {
			return this.playState.site;
		} else {
			return null;
		}
	}
	

	@Override
	public boolean isQualityShown() {
		return true;
	}

	@Override
	public int getQuality() {
		if (playState != null) {
			return playState.quality;
		} else {
			return 0;
		}
	}
	

	@Override
	public boolean isScaleShown() {
		return true;
	}
	

	@Override
	public int getScaleType() {
		return scaleType;
	}

	@Override
	public boolean isPlaying() {
		if (videoView != null) {
			return videoView.isPlaying();
		} else {
			return false;
		}
	}
	

	@Override
	public VideoPlayInfo getPlayInfo() {
		return playInfo;
	}
	

	@Override
	public long getDuration() {
		if (videoView != null) {
			return videoView.getDuration();
		} else {
			Log.w("ChildPlayer", "null == mPlayer");
			return 0;
		}
	}

	@Override
	public long getCurrentPosition() {
		if (videoView != null) {
			return videoView.getPosition();
		} else {
			return 0;
		}
	}

	/**
	 * Reports the pause length only after a recorded pause: paused at 1000 and resumed at 6000
	 * reports 5000.
	 */
	@Override
	public void start() {
		if (videoView != null) {
			videoView.start();
			if (-1 != pauseStartTime) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("pause_time_millisecond", System.currentTimeMillis() - pauseStartTime);
					jsonObject.put("pause_video_name", title);
					ChildActionReporter.reportPlayPause(this, jsonObject);
					pauseStartTime = -1L;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		ChildLog.logDebug("ChildPlayer", "executePlay()");
	}

	@Override
	public void pause() {
		if (videoView != null) {
			videoView.pause();
			pauseStartTime = System.currentTimeMillis();
		}
	}
	

	/**
	 * When no set has been chosen yet, it searches for the set matching setNum and caches it; if
	 * none matches, the result stays null.
	 */
	@Override
	public VideoSetInfo getCurrentVideoSet() {
		if ((this.currentSet == null) && (this.playInfo != null) && (this.playInfo.sets != null)) {
			for (int i = 0; i < this.playInfo.sets.size(); i++) {
				VideoSetInfo set = (VideoSetInfo) this.playInfo.sets.get(i);
				if (set.setNum == this.playState.setNum) {
					this.currentSet = set;
					break;
				}
			}
		}
		return this.currentSet;
	}

	@Override
	public ArrayList getVideoSets() {
		if (this.playInfo != null) {
			return this.playInfo.sets;
		}
		return null;
	}
	

	/**
	 * Gives the title and the set name joined by a space, or an empty string before playInfo
	 * exists.
	 */
	@Override
	public CharSequence getPlayingTitle() {
		StringBuilder des = new StringBuilder();
		if(playInfo != null){
			des.append(this.playInfo.title);
			des.append(" ");
			des.append(SetNameUtil.getSetName(this.context, this.playState.setNum));
		}
		return des.toString();
	}

	@Override
	public int getPlayType() {
		return this.playType;
	}
	

	/**
	 * Acts only when the full flag is set, and checks the executor because onDestroy shuts it
	 * down.
	 */
	@Override
	public void onVideoSetSelected(int position, VideoSetInfo set, View view, boolean selected, boolean full) {
		if (!full || this.playInfo == null) {
			return;
		}
		int num = this.playInfo.getPageToLoad(set, setLimit);
		if ((num >= 1) && (!this.executor.isShutdown()) ) {
			this.executor.execute(new VideoSetFetchTask(this, num));
		}
	}

	@Override
	public void onSeekComplete(IMediaPlayer mediaPlayer) {
		Log.i("ChildPlayer", "onSeekComplete");
		this.handler.sendEmptyMessage(111);
	}

	@Override
	public void playVideoSet(VideoSetInfo set) {
		// Read before playSet replaces currentSet, so the report can name the set being left.
		VideoSetInfo previousSet = getCurrentVideoSet();
		playSet(set);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sets_change_set_info", set.name);
			jsonObject.put("sets_video_name", title);
			if (null != previousSet && !TextUtils.isEmpty(previousSet.name)) {
				jsonObject.put("sets_change_from", previousSet.name);
			}
			ChildActionReporter.reportPlaySets(this, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		saveSettings();
	}

	/**
	 * Error 1000 only resets the decode type on the view; any other error posts the switch message
	 * with the play error text.
	 */
	@Override
	public boolean onError(IMediaPlayer mediaPlayer, int error, int extra) {
		if (error == 1000) {
			this.decodeType = 100;
			this.videoView.setDecodeType(this.decodeType);
		} else {
			sendSwitchMessage(getResources().getString(R.string.play_error_txt));
		}
		return true;
	}

	@Override
	public boolean onInfo(IMediaPlayer mediaPlayer, int what, int extra, Bundle info) {
		Log.i("ChildPlayer", "onInfo what=" + what);
		// Buffering start posts 110 and buffering end posts 111, the same codes that playVideo and
		// onPrepared use.
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			this.handler.sendEmptyMessage(110);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			Log.i("ChildPlayer", "HIDE_LOADING");
			this.handler.sendEmptyMessage(111);
		}
		return true;
	}

	@Override
	public void onPrepared(IMediaPlayer mediaPlayer) {
		// Setting this lets the left and right keys open the seek controller.
		this.prepared = true;
		videoView.start();
		// Reapplies the stored scale type. setScaleType also reports settings.
		setScaleType(scaleType);
		Log.i("ChildPlayer", "onPrepared");
		if (this.seekControl != null) {
			this.seekControl.refreshInfo();
		}
		this.handler.sendEmptyMessage(111);
	}

	@Override
	public void setPlayMode(int playMode) {
		this.playMode = playMode;
		saveSettings();
	}
	
	/**
	 * Plays the next set chosen by playMode; when getNextVideoSet returns null, such as after the
	 * last set in mode 2, the activity finishes.
	 */
	@Override
	public void onCompletion(IMediaPlayer mediaPlayer) {
		VideoSetInfo set = getNextVideoSet();
		if (set != null) {
			playSet(set);
		} else {
			finish();
		}
	}

	@Override
	public void setFavorite(boolean favorite) {
		if ((this.playInfo == null) || (this.playInfo.uuid == null)) {
			return;
		}
		MediaItem record = new MediaItem();
		record.userId = this.account.userId;
		record.uuid = this.playInfo.uuid;
		record.type = ("" + this.playInfo.type);
		record.title = this.playInfo.title;
		record.favorite = (favorite ? 1 : 0);
		// A per-set favorite takes the set's picture and number, and its title joins the video and
		// set names with "###". getCurrentVideoSet runs first, so currentSet is filled in before
		// its name is read.
		if (this.playType == 0) {
			record.pic = getCurrentVideoSet().pic;
			record.recordType = 2;
			record.setNum = this.playState.setNum;
			record.title = (this.playInfo.title + "###" + this.currentSet.name);
		} else {
			record.pic = this.playInfo.pic;
			record.recordType = 1;
		}
		this.recordManager.addFavorite(record);
		saveSettings();
	}

	@Override
	public void setQuality(int quality) {
		// Replays from the current position only when the quality changes and the view exists;
		// settings are reported either way.
		if (this.playState.quality != quality) {
			this.playState.quality = quality;
			if (this.videoView != null) {
				this.seekPosition = ((int) this.videoView.getPosition());
				playVideo();
			}
		}
		saveSettings();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();

		// Center and enter keys, on key down, show the pause state when the video is playing and
		// the play state otherwise, and every event still goes on to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				if (isPlaying()) {
					if (seekControl != null) {
						seekControl.showPauseState();
					}
				} else {
					if (null != seekControl) {
						seekControl.showPlayState();
					}
				}
				break;
			default:
				break;
			}

		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Created in onCreate, so touch events are expected only after onCreate has run.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void setScaleType(int scaleType) {
		this.scaleType = scaleType;
		this.videoView.setScaleType(this.scaleType);
		saveSettings();
	}

	@Override
	public void setSite(String site) {
		ChildLog.logInfo("ChildPlayer", "changPlatformto=" + site);
		// A new site resets the quality to the stored default and replays from the current
		// position.
		if (this.playState.site != site) {
			this.playState.site = site;
			this.playState.quality = PlayerPrefs.getDefaultQuality(this.context);
			if (this.videoView != null) {
				this.seekPosition = ((int) this.videoView.getPosition());
				playVideo();
			}
		}
		saveSettings();
	}

	@Override
	public boolean seekTo(int seek) {
		try {
			if (this.videoView != null) {
				Log.i("ChildPlayer", "dismiss HIDE_LOADING");
				// Removes any queued 111 so it cannot follow the 110 sent here; onSeekComplete
				// sends the matching 111.
				this.handler.removeMessages(111);
				this.handler.sendEmptyMessage(110);
				long from = this.videoView.getPosition();
				this.videoView.seekTo(seek);

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("seek_action", seek > from ? "快进" : "快退");
				// Offset from the position before the seek. For example, a seek to 30000 from
				// 10000 reports 20000.
				jsonObject.put("seek_time", seek - from);
				ChildActionReporter.reportPlaySeek(this, jsonObject);
				return true;
			} else {
				return false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * For example, with sets numbered 1, 2 and 3 and setNum 3, next becomes 3: mode 0 wraps to
	 * index 0 and returns set 1, while mode 2 returns null. A setNum not in the list leaves next
	 * at 0 and gives the first set, and at least 1 from prepareSource means the set list is not
	 * empty.
	 */
	public VideoSetInfo getNextVideoSet() {
		VideoSetInfo set = null;
		if (prepareSource() >= 1) {
			// play mode 1 repeats the current set
			if (playMode != 1) {
				int setNum = playState.setNum;
				// a set that is not found restarts at the first one
				int next = 0;
				int size = playInfo.sets.size();

				for (int i = 0; i < size; i += 1) {
					if (((VideoSetInfo) playInfo.sets.get(i)).setNum == setNum) {
						next = i + 1;
						break;
					}
				}
				if ((playMode == 0) && next >= size) {
					next = 0;
				}
				if (next < 0 || next >= size) {
					return null;
				}
				set = (VideoSetInfo) playInfo.sets.get(next);
			} else {
				set = currentSet;
			}
		}
		return set;
	}
	
	/**
	 * Order matters: context and recordManager come before loadArguments, the executor before the
	 * init task is queued, and the content view before initVideoView finds its views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		recordManager = MediaModel.getInstance(context);
		gestureDetector = new GestureDetector(context, new ChildrenGestureListener(this));
		setContentView(R.layout.ly_child_player);
		executor = Executors.newFixedThreadPool(5);
		Bundle args = getIntent().getExtras();
		loadArguments(args);
		initVideoView();
	}

	/**
	 * Shuts down the pool, hides and releases the controllers, and clears the handler queue so no
	 * queued message runs after destruction.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideLoading();
		StorageUtils.shutdown(this.executor);
		if (this.controller != null) {
			this.controller.hideAll();
			this.controller.release();
		}
		this.handler.sendEmptyMessage(111);
		this.handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Up and down open the set panel, left and right open seek only once prepared, and menu opens
	 * settings; each key still goes on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		ChildLog.logInfo("ChildPlayer", "keyCode=" + keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (controller != null) {
				controller.showController("set");
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if ((controller != null) && (this.prepared)) {
				controller.showController("seek");
			}
			break;
		case KeyEvent.KEYCODE_MENU:
			if (controller != null) {
				controller.showController("menu");
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stops the periodic save, then saves the record once.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (this.saveTimer != null) {
			this.saveTimer.cancel();
			this.saveTimer = null;
		}

		savePlayRecord();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only playType 1 schedules saving, every 60000 ms after a first wait of 60000 ms; the
		// null check keeps repeated resumes from adding a second timer.
		if ((this.playType == 1) && (this.saveTimer == null)) {
			this.saveTimer = new Timer("saveRecord");
			this.saveTimer.scheduleAtFixedRate(new ProgressTimerTask(this), 60000L, 60000L);
		}
	}

}
