/*
 * Plays, on a TV-style screen, a list of favorite songs handed over in the launch extras.
 * restoreFromBundle turns each MediaItem into a VideoPlayInfo and picks the start entry, then runs
 * PlayerInitTask on the executor. playVideo uses getPlayLevel to pick a site and quality, then
 * either loads that site's links with SiteUrlLoader or parses the chosen VideoUrl with
 * UrlParseTask, which reports back through the handler. The VideoView callbacks and the seek, menu
 * and set panels registered in ControlManager all act on the shared playState and currentInfo, and
 * setting changes are reported through saveSettings. When a song ends, getNextPlayInfo picks the
 * next entry for the play mode, or the activity finishes.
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

import com.brivelia.children.R;
import com.brivelia.children.bean.VideoPlayInfo;
import com.brivelia.children.parse.ChildActionReporter;
import com.brivelia.children.parse.ChildLog;
import com.brivelia.children.player.PlayerControl;
import com.brivelia.children.player.PlayerOverlayView;
import com.brivelia.children.player.PlayerState;
import com.brivelia.children.player.SettingControl;
import com.brivelia.children.player.VideoPlayController;
import com.brivelia.children.player.VideoSetView;
import com.brivelia.dev.common.config.PlayerConfig;
import com.brivelia.dev.common.media.IMediaPlayer;
import com.brivelia.dev.common.media.OnCompletionListener;
import com.brivelia.dev.common.media.OnErrorListener;
import com.brivelia.dev.common.media.OnInfoListener;
import com.brivelia.dev.common.media.OnPreparedListener;
import com.brivelia.dev.common.media.OnSeekCompleteListener;
import com.brivelia.dev.common.media.VideoView;
import com.brivelia.dev.common.util.StorageUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.myvst.v2.extra.media.control.ControlManager;
import net.myvst.v2.extra.media.model.Account;
import net.myvst.v2.extra.media.model.MediaItem;
import net.myvst.v2.extra.media.model.MediaModel;
import net.myvst.v2.extra.media.model.VideoSetInfo;
import net.myvst.v2.extra.media.model.VideoSiteInfo;
import net.myvst.v2.extra.media.model.VideoUrl;
import net.myvst.v2.extra.media.parse.UrlParseTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own player callback and as the control source for the overlay panels, so those
 * panels read and change playback state only through the PlayerControl and PlayerState methods
 * below.
 */
public class SongsFavsPlayer extends BackgroundActivity implements PlayerControl, PlayerState, VideoPlayController, OnCompletionListener,
		OnErrorListener, OnInfoListener, OnPreparedListener, OnSeekCompleteListener
{
	/**
	 * Holds VideoPlayInfo entries built in restoreFromBundle. getNextPlayInfo finds the current
	 * song's place in it with indexOf.
	 */
	private ArrayList								playList;
	private int										defaultScaleType	= 1;
	VideoPlayInfo									currentInfo			= null;
	/**
	 * Current site (platform) and quality. It is rebuilt by prepareState and changed in place by
	 * getPlayLevel, setQuality and setSite.
	 */
	VodParams										playState			= null;
	VideoUrl										currentUrl			= null;
	private VideoSetInfo							videoSetInfo;
	/**
	 * Sites already used for the current song. setCurrentInfo clears it, and findNextSite skips
	 * its entries.
	 */
	ArrayList										triedSites			= new ArrayList();
	private MediaModel								favoriteStore		= null;
	String											sourceName			= null;
	VideoView										videoView;
	private TextView								playingText;
	private Account									account				= null;
	Context											appContext			= null;
	private PopupWindow								loadingPopup;
	private ImageView								loadingImage;
	private AnimationDrawable						loadingAnimation;
	private String									title				= "";
	private View									decorView;
	/**
	 * Playback position saved just before setQuality or setSite restarts playVideo.
	 */
	int												resumePosition		= 0;
	/**
	 * onError sets this back to 100 when it gets error code 1000.
	 */
	int												decodeType			= 100;
	private VideoSetView							setPanel;

	ControlManager									keyActions			= null;
	PlayerOverlayView								seekPanel			= null;
	private final int								threshold			= 20;
	private boolean									favoriteShown			= true;
	private boolean									playModeShown			= true;
	private boolean									playPageReached		= false;
	
	/**
	 * Cleared by playVideo and set by onPrepared. While false, the left and right keys do not open
	 * the seek panel.
	 */
	boolean											playbackReady		= false;
	/**
	 * 0 loops the list, 1 repeats one song, 2 plays the list once. These are the codes
	 * playModeName and getNextPlayInfo use.
	 */
	private int										playMode			= 0;
	private int										defaultQuality		= 3;
	private int										scaleType			= 1;
	private int										displayMode			= 2;
	private ExecutorService							executor;


	/**
	 * Messages from this class: 110 when loading or buffering starts, 111 when preparing,
	 * buffering or seeking ends, 102 with a text from postMessage.
	 */
	@SuppressLint("HandlerLeak")
	Handler											handler				= new SongsPlayerHandler(this);

	/**
	 * Returns false, and does nothing, when getPlayLevel is below 2. A missing link for the chosen
	 * platform and quality goes to SiteUrlLoader. A link that is found goes to UrlParseTask.
	 */
	final boolean playVideo()
	{

		boolean started = false;
		ChildLog.logDebug("ChildPlayer", "playVideo");

		if (getPlayLevel() >= 2)
		{
			started = true;
			if (setPanel != null)
			{
				setPanel.setPlayingInfo(currentInfo);
			}
			playbackReady = false;
			// Sent before the work is handed to the executor, so the 110 message is already queued
			// while the link loads.
			handler.sendEmptyMessage(110);
			VideoUrl url = currentInfo.getVideoUrl(playState.platform, playState.quality);

			if(url!=null)
			{
				ChildLog.logDebug("ChildPlayer", url.toString());
			}
			else 
			{				
				ChildLog.logDebug("ChildPlayer", "videoUrl is null");
			}

			//如果没有这个清晰度的链接,就重新加载一个链接
			if(url==null)
			{
				executor.execute(new SiteUrlLoader(this, currentInfo.index, playState.platform));
			}
			else
			{

				currentUrl = url;
				executor.execute(new UrlParseTask(handler, url, appContext));
			} 
		}
		return started;
	}

	/**
	 * Returns -1 with no song, no state or no set info, 1 when the set has no sites, 2 when the
	 * site has no links, and 3 when a link is chosen. It also rewrites playState: an unknown
	 * platform becomes the first site, and a missing quality becomes the first match. For example,
	 * with quality 4 asked for and links only at 2 and 5, the order 3, 2, 1, 0, 5, 4 picks 2.
	 */
	final int getPlayLevel()
	{
		int level = -1;
		if (currentInfo != null && playState != null)
		{
			if (currentInfo.setsInfo != null)
			{
				// Side effect: keeps videoSetInfo in step with the current song, and setFavorite
				// reads it.
				videoSetInfo = currentInfo.setsInfo;
				if (videoSetInfo.sites != null && videoSetInfo.sites.size() > 0)
				{
					VideoSiteInfo siteInfo = videoSetInfo.getSiteInfo(playState.platform);
					if (siteInfo == null)
					{
						siteInfo = (VideoSiteInfo) videoSetInfo.sites.get(0);
						playState.platform = siteInfo.site;
					}

					if (siteInfo.urls != null && siteInfo.urls.size() > 0)
					{
						// 找不到当前清晰度时依次尝试的清晰度
						int[] qualities = new int[] { 3, 2, 1, 0, 5, 4 };
						VideoUrl url = siteInfo.getUrl(playState.quality);
						if (url == null)
						{
							for (int q : qualities)
							{
								url = siteInfo.getUrl(q);
								if (url != null)
								{
									playState.quality = url.quality;
									break;
								}
							}
						}
						if (url == null)
						{
							// Used when none of the listed quality codes match, so any site with
							// links always ends at level 3.
							url = (VideoUrl) siteInfo.urls.get(0);
							playState.quality = url.quality;
						}
						level = 3;
					}
					else
					{
						level = 2;
					}
				}
				else
				{
					level = 1;
				}
			}
		}
		return level;
	}

	/**
	 * The listener is attached after the loading view is ready, because LayoutReadyListener fires
	 * once the layout pass happens.
	 */
	private void initViews()
	{
		decorView = getWindow().getDecorView();
		videoView = (VideoView) findViewById(R.id.surfaceView);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnSeekCompleteListener(this);
		initLoadingView();
		videoView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
	}

	/**
	 * 初始化加载视图
	 */
	private void initLoadingView()
	{
		// The loading popup is built once here and reused. showLoading and hideLoading only toggle
		// it.
		View loadingView = LayoutInflater.from(appContext).inflate(R.layout.ly_child_player_loading, null);
		loadingImage = (ImageView) loadingView.findViewById(R.id.imgLoading);
		playingText = (TextView) loadingView.findViewById(R.id.txtPlaying);
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		loadingAnimation.start();
		loadingPopup = new PopupWindow(loadingView);
		loadingPopup.setFocusable(false);
		loadingPopup.setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	}

	/**
	 * If the current entry has no title, the last title shown stays, and the text is not cleared.
	 */
	private void updateTitle()
	{
		if (playingText != null)
		{
			VideoPlayInfo info = getPlayingInfo();
			if (info != null && !TextUtils.isEmpty(info.title))
			 {
				 title=info.title; 
				
				 Log.i("ChildPlayer", "正在播放:" + title +title+title);
			 }
			 if (!TextUtils.isEmpty(title) )
			 {
				 playingText.setText("正在播放:" + title);
			 }

		}
	}

	final void showLoading()
	{

		try
		{
			// showAtLocation needs a window token. Before the window is attached this check skips
			// the call, and any other failure is caught below.
			if (!loadingPopup.isShowing() && decorView != null && decorView.getWindowToken() != null)
			{
				updateTitle();
				loadingPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	final void hideLoading()
	{
		// Safe to call when nothing is showing, as onDestroy does.
		if (loadingPopup.isShowing())
		{
			loadingPopup.dismiss();
		}
	}

	// 从启动参数读取收藏列表、播放索引、账号和标题

	@SuppressWarnings("unchecked")
	private void restoreFromBundle(Bundle bundle)
	{

		// An empty or missing list finishes the activity at once. Each title is read as
		// "site###title", and a title with no separator fills both fields.
		ArrayList<MediaItem> mediList = (ArrayList<MediaItem>) bundle.getSerializable("songFavs");
		if (mediList == null || mediList.size() == 0)
		{
			finish();
			return;
		}

		playList = new ArrayList<VideoPlayInfo>();
		for (int j = 0; j < mediList.size(); j++)
		{
			MediaItem mi = mediList.get(j);
			String title = null, siteName = null;
			String[] titleParts = mi.title.split("###");
			if (titleParts.length > 1)
			{
				siteName = titleParts[0];
				title = titleParts[1];
			}
			else
			{
				siteName = mi.title;
				title = mi.title;
			}

			VideoPlayInfo playInfo = new VideoPlayInfo(mi.uuid, siteName, mi.index, title, mi.pic);
			playList.add(playInfo);
		}

		// The index is used as is, so it must be inside the list built above.
		int index = bundle.getInt("index", 0);
		currentInfo = (VideoPlayInfo) playList.get(index);
		account = bundle.getParcelable("account");
		title = bundle.getString("title");
		if (account == null)
		{
			// A guest account with user id "-1" keeps account.userId readable in isFavorite and
			// setFavorite.
			account = new Account("-1", "");
		}



		// Must run after currentInfo is set. The executor must already exist, which onCreate
		// ensures.
		prepareState(currentInfo);

		executor.execute(new PlayerInitTask(this));
	}

	final void initKeyActions()
	{
		// The names "seek", "menu" and "set" are the keys onKeyDown and isSettingsShowing use to
		// show or test each panel.
		keyActions = new ControlManager(this);
		seekPanel = new PlayerOverlayView(this);
		seekPanel.setControl(this);
		keyActions.addControl("seek", seekPanel, null, null);

		SettingControl menuPanel = new SettingControl(this);
		menuPanel.setControl(this);
		keyActions.addControl("menu", menuPanel, null, null);

		setPanel = new VideoSetView(this);
		setPanel.setControl(this);
		keyActions.addControl("set", setPanel, null, null);
	}

	/**
	 * 上报播放器设置
	 */
	final void saveSettings()
	{
		// 视频名称，是否收藏，播放顺序(list_cycle,list_order,single_cycle)，播放窗口大小(type_best_fit,fill,4:3,16:9)，片源(source)，清晰度(quality)
		try
		{
			// Called after each setting change, so every change sends a full snapshot of all
			// settings, not just the one that changed.
			JSONObject object = new JSONObject();
			object.put("settings_video_title", title);
			object.put("settings_favorite", isFavorite());
			object.put("settings_playing_order", playModeName(getPlayMode()));
			object.put("settings_playing_scaletype", scaleTypeName(getScaleType()));
			object.put("settings_source", playState.platform != null ? playState.platform : "");
			object.put("settings_quality", getQuality());
			ChildActionReporter.reportPlayMenu(this, object);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Each new song starts the site fallback over. Without loaded set info, it sends 110 and
	 * fetches the info on its own thread before playing.
	 */
	private void setCurrentInfo(VideoPlayInfo playInfo)
	{
		this.currentInfo = playInfo;
		triedSites.clear();
		if (this.currentInfo != null)
		{
			if (this.currentInfo.setsInfo != null)
			{
				videoSetInfo = this.currentInfo.setsInfo;
				playVideo();
			}
			else
			{
				handler.sendEmptyMessage(110);
				new SongsPlayInfoLoader(this).start();
			}
		}
	}

	private void prepareState(VideoPlayInfo info)
	{
		playState = new VodParams(this);

		playState.quality = defaultQuality;
		resumePosition = 0;
	}

	/**
	 * Returns the next site not yet in triedSites, or null when every site has been tried or there
	 * is no set info. The scan starts one slot after indexOf(site), which is slot 0 when indexOf
	 * finds nothing, wraps around, and visits each slot at most once.
	 */
	String findNextSite(String site)
	{
		if (currentInfo == null)
		{
			return null;
		}
		VideoSetInfo setsInfo = currentInfo.setsInfo;
		if (setsInfo == null || setsInfo.sites == null)
		{
			return null;
		}
		int total = setsInfo.sites.size();
		if (total <= triedSites.size())
		{
			return null;
		}
		int index = (setsInfo.sites.indexOf(site) + 1) % setsInfo.sites.size();
		while (total > 0)
		{
			VideoSiteInfo info = (VideoSiteInfo) setsInfo.sites.get(index);
			if (!triedSites.contains(info.site))
			{
				return info.site;
			}
			total--;
			index = (index + 1) % setsInfo.sites.size();
		}
		return null;
	}

	/**
	 * Unknown codes log a warning and report an empty string.
	 */
	private String playModeName(int order)
	{
		String value = "";
		switch (order)
		{
		case 0:
			value = "list_cycle";
			break;
		case 1:
			value = "single_cycle";
			break;
		case 2:
			value = "list_order";
			break;
		default:
			ChildLog.logWarn("ChildPlayer", "No such playMode == " + order);
			break;
		}
		return value;
	}

	void postMessage(String message)
	{
		handler.sendMessage(handler.obtainMessage(102, message));
	}

	/**
	 * Same contract as playModeName, for the scale codes used by setScaleType.
	 */
	private String scaleTypeName(int type)
	{
		String value = "";
		switch (type)
		{
		case 0:
			value = "type_best_fit";
			break;
		case 1:
			value = "fill";
			break;
		case 2:
			value = "16:9";
			break;
		case 3:
			value = "4:3";
			break;
		default:
			ChildLog.logWarn("ChildPlayer", "No such scaleType == " + type);
			break;
		}
		return value;
	}

	@Override
	public boolean isPlayModeShown()
	{
		return this.playModeShown;
	}

	@Override
	public int getPlayMode()
	{
		return playMode;
	}

	@Override
	public boolean isPlatformShown()
	{
		return true;
	}

	@Override
	public ArrayList getSiteList()
	{
		ArrayList siteNames = new ArrayList();
		// Level 2 or higher guarantees the set has at least one site. Anything lower gives an
		// empty list.
		if (getPlayLevel() >= 2)
		{
			ArrayList list = currentInfo.getSetsInfo().sites;
			for (int i = 0; i < list.size(); i++)
			{
				VideoSiteInfo info = (VideoSiteInfo) list.get(i);
				siteNames.add(info.site);
			}
			return siteNames;
		}
		return siteNames;
	}

	@Override
	public String getCurrentSite()
	{
		return playState != null ? playState.platform : null;

	}

	@Override
	public boolean isQualityShown()
	{
		return true;
	}

	@Override
	public ArrayList getQualityList()
	{
		ArrayList qualities = new ArrayList();
		// Level 3 also makes sure playState.platform names a site that has links.
		if (getPlayLevel() >= 3)
		{
			VideoSiteInfo siteInfo = currentInfo.getSiteInfo(playState.platform);
			int size = siteInfo.urls.size();
			for (int i = 0; i < size; i++)
			{
				qualities.add(Integer.valueOf(((VideoUrl) siteInfo.urls.get(i)).quality));
			}
			return qualities;
		}
		return qualities;
	}

	@Override
	public int getQuality()
	{
		return playState != null ? playState.quality : 0;
	}

	@Override
	public boolean isScaleShown()
	{
		return true;
	}

	@Override
	public int getScaleType()
	{
		return scaleType;
	}

	@Override
	public boolean isPlaying()
	{
		return videoView != null ? videoView.isPlaying() : false;
	}

	@Override
	public long getDuration()
	{
		return videoView != null ? videoView.getDuration() : 0;
	}

	@Override
	public long getCurrentPosition()
	{
		return videoView != null ? videoView.getPosition() : 0;
	}

	@Override
	public void start()
	{
		if (videoView != null)
		{
			videoView.start();
			// The value -1 means no pause is pending. The elapsed pause time is reported once, and
			// is reset only when the report is built.
			if(-1 != pauseStartTime)
			{
				try 
				{
					JSONObject object = new JSONObject();
					object.put("pause_time_millisecond", System.currentTimeMillis() - pauseStartTime);
					object.put("pause_video_name", title);
					ChildActionReporter.reportPlayPause(this, object);
					pauseStartTime = -1;
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void pause()
	{
		if (videoView != null)
		{
			videoView.pause();
			pauseStartTime = System.currentTimeMillis();
		}
	}

	@Override
	public CharSequence getPlayingTitle()
	{
		StringBuilder builder = new StringBuilder();
		if (currentInfo != null)
		{
			builder.append(currentInfo.title);
		}
		return builder.toString();
	}

	@Override
	public int getPlayType()
	{
		return displayMode;
	}

	@Override
	public void playVideo(VideoPlayInfo info)
	{
		setCurrentInfo(info);
	}

	@Override
	public void onSeekComplete(IMediaPlayer player)
	{
		Log.i("ChildPlayer", "onSeekComplete");
		handler.sendEmptyMessage(111);
	}

	@Override
	public boolean onError(IMediaPlayer player, int what, int extra)
	{
		// Code 1000 switches the decoder type back instead of showing an error. Returning true
		// marks every error as handled.
		if (what == 1000)
		{
			decodeType = 100;
			videoView.setDecodeType(decodeType);
		}
		else
		{
			postMessage(getResources().getString(R.string.play_error_txt));			
		}
		return true;
	}
	
	@Override
	public boolean onInfo(IMediaPlayer player, int what, int extra, Bundle data)
	{
		// Buffering start and end map onto the same 110 and 111 messages used for loading.
		if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
		{
			handler.sendEmptyMessage(110);
		}
		else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
		{			
			handler.sendEmptyMessage(111);
		}
		return true;
	}

	@Override
	public void onPrepared(IMediaPlayer player)
	{
		
		playbackReady = true;
		videoView.start();
		// Applies the default scale for each new stream. This also calls saveSettings, so each
		// prepare sends a settings report.
		setScaleType(defaultScaleType);
		handler.sendEmptyMessage(111);
	}

	@Override
	public void setPlayMode(int playMode)
	{
		this.playMode = playMode;
		saveSettings();
	}

	@Override
	public void onCompletion(IMediaPlayer player)
	{
		// In list-once mode (2), the end of the list gives null, and the activity closes.
		VideoPlayInfo info = getNextPlayInfo();
		if (info != null)
		{
			playVideo(info);
		}
		else
		{
			finish();
		}
	}

	@Override
	public void setFavorite(boolean favorite)
	{
		// Needs a uuid. It also reads videoSetInfo, which getPlayLevel or setCurrentInfo must have
		// set first. The title is saved as title, "###", then set name.
		if (currentInfo != null && currentInfo.uuid != null)
		{
			MediaItem mi = new MediaItem();

			mi.userId = account.userId;
			mi.uuid = currentInfo.uuid;
			mi.type = "8";
			mi.title = currentInfo.title;
			mi.pic = currentInfo.picUrl;

			mi.favorite = favorite ? 1 : 0;
			mi.platform = 2;
			
			 mi.index=currentInfo.index;
			mi.title =currentInfo.title+"###"+videoSetInfo.name;
			favoriteStore.save(mi);
		}
		saveSettings();
	}

	private long	pauseStartTime	= -1;
	@Override
	public void setQuality(int quality)
	{
		// Restarts playback only on a real change and keeps the current position first. The
		// settings report is sent either way.
		if (playState.quality != quality)
		{
			playState.quality = quality;
			if (videoView != null)
			{
				resumePosition = (int) videoView.getPosition();
				playVideo();
			}
		}
		saveSettings();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// Only switches the seek panel's icon state. The key still goes on to super, so
				// the normal key handling runs too.
				if (isPlaying())
				{
					 
					if (seekPanel != null)
					{
						seekPanel.showPauseState();
					}
				}
				else
				{					
					if (seekPanel != null)
					{
						seekPanel.showPlayState();
					}
				}
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private GestureDetector	gestureDetector	= null;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Every touch goes to the gesture listener first, and the event is never consumed here.
		gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void setScaleType(int scale)
	{
		scaleType = scale;
		videoView.setScaleType(scaleType);
		saveSettings();
	}

	@Override
	public void setSite(String site)
	{
		ChildLog.logDebug("ChildPlayer", "changPlatformto=" + site);
		// Changing site also resets quality to the stored default from PlayerConfig, because
		// qualities differ per site.
		if (playState.platform != site)
		{
			playState.platform = site;
			playState.quality = PlayerConfig.getQuality(appContext);
			if (videoView != null)
			{
				resumePosition = (int) videoView.getPosition();
				playVideo();
			}
		}
		saveSettings();
	}

	/**
	 * Plays the current item from the given site, as the error fallback picks it.
	 */
	final void playUrl(String site)
	{
		playState.platform = site;
		playVideo();
	}

	final boolean isSettingsShowing()
	{
		// True only after initKeyActions has run and the menu panel is on screen.
		return keyActions != null && keyActions.isShowing("menu");
	}
	
	/**
	 * 快进或者快退,收集数据
	 */
	@Override
	public boolean seekTo(int seekTime) 
	{
		if (videoView != null)
		{
			// Drops any queued 111 so an earlier end message cannot undo the 110 sent for this
			// seek.
			handler.removeMessages(111);

			handler.sendEmptyMessage(110);
			long from = videoView.getPosition();
			videoView.seekTo(seekTime);
			try 
			{
				//增加上报,快进或快退时长
				JSONObject object = new JSONObject();
				object.put("seek_action", seekTime > from ? "快进" : "快退");
				// Signed distance in the view's position units. For example, from 60000 to 45000
				// reports "快退" with -15000.
				object.put("seek_time",  seekTime-from);
				ChildActionReporter.reportPlaySeek(this, object);
				return true;
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_child_player);
		// Order matters: initViews inflates with appContext, and restoreFromBundle hands work to
		// the executor, so both must exist first.
		appContext = this.getApplicationContext();
		favoriteStore = MediaModel.getInstance(appContext);
		gestureDetector = new GestureDetector(appContext, new SongsGestureListener(this));
		executor = Executors.newFixedThreadPool(5);
		initViews();
		restoreFromBundle(getIntent().getExtras());
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		hideLoading();
		// Stops the background loaders so they cannot post to the handler after the activity is
		// gone.
		StorageUtils.shutdownExecutor(executor);
		if (keyActions != null)
		{
			keyActions.hideAll();
			keyActions.release();
		}
		handler.sendEmptyMessage(111);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		ChildLog.logDebug("ChildPlayer", "keyCode=" + keyCode);
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_MENU:
			if (keyActions != null)
			{
				keyActions.showControl("menu");
			}
			break;

		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (keyActions != null)
			{
				keyActions.showControl("set");
			}
			break;

		// Up and down both open the same "set" panel.
		case KeyEvent.KEYCODE_DPAD_UP:
			if (keyActions != null)
			{
				keyActions.showControl("set");
			}
			break;

		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Seeking is offered only once a stream has been prepared.
			if (keyActions != null && playbackReady)
			{
				keyActions.showControl("seek");
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public VideoPlayInfo getNextPlayInfo()
	{
		VideoPlayInfo playInfo = null;
		if (playList != null && currentInfo != null)
		{
			if (playMode == 1)
			{
				playInfo = currentInfo;
			}
			else
			{
				// If the current song is not in the list, indexOf gives -1, so playback goes to
				// entry 0. For example, with 3 songs and the current at slot 2, mode 0 wraps to 0,
				// and mode 2 gives slot 3, which is out of range, so it returns null.
				int index = playList.indexOf(currentInfo);
				int totalCount = playList.size();
				index++;
				if (playMode == 0 && index >= totalCount)
				{
					index = 0;
				}
				if (index >= 0 && index < totalCount)
				{
					playInfo = (VideoPlayInfo) playList.get(index);
				}
			}
		}
		return playInfo;
	}

	@Override
	public VideoPlayInfo getPlayingInfo()
	{
		return currentInfo;
	}

	@Override
	public ArrayList getPlayList()
	{
		return playList;
	}

	@Override
	public boolean isFavoriteShown()
	{
		return favoriteShown;
	}

	@Override
	public boolean isFavorite()
	{
		boolean favorite = false;
		if (currentInfo != null)
		{
			// Looks up the stored record by uuid, user and episode index. A missing record counts
			// as not a favorite.
			MediaItem mi = favoriteStore.find(currentInfo.uuid, account.userId, currentInfo.index);
			if (mi != null)
			{
				favorite = mi.favorite == 1;
			}
		}
		return favorite;
	}
}
