/*
 * Video player overlay: a seek layout 288 px tall pinned to the top, plus a full-size container
 * that holds one transient view at a time (seek-direction icon or stop overlay). Data comes from a
 * PlayerControl given through setControl, and start and stop are reported to the callback given
 * through bindPlayback. Once attached, refreshInfo fills the labels and starts a one-second loop
 * where ProgressHandler message 1 calls refreshProgress, which reposts itself until detach removes
 * it. PlayerSeekListener, PlayerGestureListener and StopClickListener reach back into the
 * package-visible fields and methods, and they share the seeking flag that pauses the bar updates.
 */
package com.brivelia.children.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivelia.autofitviews.FrameLayout;
import com.brivelia.children.R;
import com.brivelia.children.parse.ChildLog;
import com.brivelia.children.widget.SeekThumb;
import com.brivelia.dev.common.util.StorageUtils;

import net.myvst.v2.extra.media.MediaUtils;
import net.myvst.v2.extra.util.CommonUtils;

public class PlayerOverlayView extends FrameLayout implements net.myvst.v2.extra.media.control.MediaControlView {
	
	/** 状态管理 */
	private net.myvst.v2.extra.media.control.PlaybackCallback playback;
	/**
	 * URI handed back to the playback callback in onPlay and onStop; set only by bindPlayback.
	 */
	private String mediaUri;
	
	private Context context;
	/**
	 * Null until setControl; every read here and in PlayerSeekListener checks for null first.
	 */
	PlayerControl control;
	/**
	 * PlayerSeekListener sets this when progress reaches max and clears it on any other progress,
	 * and while it is true refreshProgress leaves the bar untouched.
	 */
	boolean seeking=false;

	public PlayerOverlayView(Context context){
		super(context);
		setupViews(context);
	}
	

	/** 初始化界面 */
	private void setupViews(Context context){
		this.context = context;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so the explicit params below decide its size: full width and
		// 288 px from the top.
		View layoutView = inflater.inflate(R.layout.view_child_video_seek, null);
		this.addView(layoutView,new android.widget.FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 288, Gravity.TOP));
		
		// Added after the seek layout, so it is drawn above it.
		container = new android.widget.FrameLayout(this.context);
		this.addView(container, new android.widget.FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		
		// Must follow addView because findViewById only searches views already attached as
		// children.
		bindViews();
		
		gestureDetector=new GestureDetector(this.context, new PlayerGestureListener(this));
	}
	
	
	
	/** 文本 */
	private TextView titleText;
	private TextView qualityText;
	private TextView durationText;
	
	private ImageView playModeIcon;
	/** 进度条 */
	private SeekView seekView;
	
	private android.widget.FrameLayout container;
	
	private void bindViews(){
		ChildLog.logDebug("rovan", "initView");
		titleText=(TextView) findViewById(R.id.title);
		qualityText=(TextView) findViewById(R.id.quality);
		playModeIcon=(ImageView) findViewById(R.id.playMode);
		durationText=(TextView) findViewById(R.id.duration);
		seekView=(SeekView) findViewById(R.id.seekView);
		// Needs seekView from the lookup above, and it also creates progressThumb.
		configureSeek();
		
	}
	
	private void configureSeek() {
		// One key press moves the bar 20000 units, in the same units as getCurrentPosition, since
		// progress is set from it.
		seekView.setKeyProgressIncrement(20000);
		seekView.setOnSeekChangedListener(seekListener);
		progressThumb=new SeekThumb(getContext());
		seekView.setProgressMinHeight(3);
		seekView.setProgressGravity(Gravity.NO_GRAVITY);
		// The thumb starts at formatted zero time; onSeekPreview updates the text as the position
		// changes.
		progressThumb.setThumbText(CommonUtils.formatTime(0L));
		progressThumb.setThumbBackground(StorageUtils.getDrawable(getContext(), R.drawable.bg_children_playblack));
		progressThumb.setThumbTextSize(25.0F);
		seekView.setThumb(progressThumb);
	}
	
	/**
	 * Package-visible so PlayerSeekListener.onSeekPreview can set its text.
	 */
	SeekThumb progressThumb=null;
	
	/**
	 * The longs are narrowed to int for the bar, so values up to Integer.MAX_VALUE ms, about 24.8
	 * days, fit.
	 */
	final void refreshProgress(){

		/* 更新播放器的进度条 */
		if(control!=null&&!seeking){
			long position=control.getCurrentPosition();
			long duration=control.getDuration();
			ChildLog.logDebug(PlayerOverlayView.class.getSimpleName(), "position="+position+",duration="+duration);
			if(seekView!=null){
				seekView.setMax((int)duration);
				seekView.setProgress((int)position);
				seekView.setKeyProgressIncrement(20000);
			}
		}
		
		// Removing before sending keeps a single tick pending, however often this runs. The tick
		// is rescheduled even when control is null or seeking is true, so the bar resumes later
		// without a restart. Only onDetachedFromWindow stops the loop.
		progressHandler.removeMessages(1);
		progressHandler.sendEmptyMessageDelayed(1, 1000);
		
	}

	private Handler progressHandler=new ProgressHandler(this);
	
	private SeekListener seekListener = new PlayerSeekListener(this);

	/**
	 * Gates refreshInfo, which does nothing before onAttachedToWindow runs.
	 */
	private boolean attached=false;

	private GestureDetector gestureDetector=null;
	

	public void refreshInfo(){
		/* 更新播放器的信息 */
		if(control!=null&&attached){
			if(titleText!=null){
				titleText.setText(control.getPlayingTitle());
			}
			
			if(qualityText!=null){
				qualityText.setText(MediaUtils.getQualityName(control.getQuality()));
			}
			
			if(durationText!=null){
				durationText.setText(CommonUtils.formatTime(control.getDuration()));
			}
			
			if(seekView!=null){
				// Also starts the one-second progress loop.
				refreshProgress();
			}
			if(playModeIcon!=null){
				// Modes 0, 1 and 2 pick the list, one-cycle and order icons; any other value
				// leaves the icon as it was.
				switch(control.getPlayMode()){
					case 0:
						playModeIcon.setBackgroundResource(R.drawable.ic_children_list);
						break;
					case 1:
						playModeIcon.setBackgroundResource(R.drawable.ic_children_onecycle);
						break;
					case 2:
						playModeIcon.setBackgroundResource(R.drawable.ic_children_order);
						break;
				}
			}
		}
	}
	
	private ImageView speedIcon=null;
	
	
	/**
	 * Shows the fast icon when newpos is greater than oldpos and the slow icon otherwise, ties
	 * included. For example, PlayerSeekListener passes progress-1000 for user moves, so those show
	 * fast.
	 */
	public void showSeekIcon(int oldpos,int newpos){
		container.removeAllViews();
		if(speedIcon==null){
			speedIcon=new ImageView(context);
		}
		
		if(newpos>oldpos){
			speedIcon.setImageDrawable(StorageUtils.getDrawable(context, R.drawable.ic_children_fast));
		}else{
			speedIcon.setImageDrawable(StorageUtils.getDrawable(context, R.drawable.ic_children_slow));
		}
		container.addView(speedIcon, new android.widget.FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		
	}
	/** 绑定播放界面和播放控制器 */
	@Override
	public void bindPlayback(net.myvst.v2.extra.media.control.PlaybackCallback playback, String mediaUri) {
		this.playback = playback;
		this.mediaUri = mediaUri;
	}

	/**
	 * bindPlayback must run first, because playback is used without a null check. The container is
	 * cleared first so the stop overlay or seek icon goes away.
	 */
	public void play() {
		
		if(container!=null){
			container.removeAllViews();
		}
		playback.onPlay(mediaUri);
		if(control!=null){
			control.start();
		}
	}
	
	
	/**
	 * Built once on first use, then reused.
	 */
	private View stopOverlay=null;
	/** 显示停止播放界面 */
	public void showStopOverlay() {
		if(stopOverlay==null){
			android.widget.FrameLayout overlayView=new android.widget.FrameLayout(context);
			ImageView imgView = new ImageView(context);

			overlayView.addView(imgView, new android.widget.FrameLayout.LayoutParams(CommonUtils.scaleSize(context, 690),CommonUtils.scaleSize(context, 300), Gravity.CENTER));
			
			ImageView btn = new ImageView(context);
			btn.setImageDrawable(StorageUtils.getDrawable(context, R.drawable.ic_children_stop));
			btn.setOnClickListener(new StopClickListener(this));
			
			android.widget.FrameLayout.LayoutParams params=new android.widget.FrameLayout.LayoutParams(CommonUtils.scaleSize(context, 80),CommonUtils.scaleSize(context, 80));
			
			params.gravity=Gravity.LEFT|Gravity.BOTTOM;
			params.leftMargin=CommonUtils.scaleSize(context, 65);
			params.bottomMargin=CommonUtils.scaleSize(context, 50);
			overlayView.addView(btn, params);
			
			stopOverlay=overlayView;
		}
		
		// The container shows only the stop overlay; then playback is paused and onStop is
		// reported with -1 as the second argument.
		container.removeAllViews();
		container.addView(stopOverlay, new android.widget.FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, Gravity.CENTER));
		if(control!=null){
			control.pause();
		}
		playback.onStop(mediaUri, -1);
	}
	
	public void setControl(PlayerControl control) {
		this.control=control;
	}

	/**
	 * ENTER reaches the activity before any view. While no panel holds the keys the overlay pauses
	 * here; a focused overlay does it in its own dispatchKeyEvent, and a focused list takes ENTER
	 * for itself.
	 */
	public void showPauseState() {
		if (!keysTaken()) {
			showStopOverlay();
		}
	}

	/** Resumes from ENTER on the activity, under the same rule as showPauseState. */
	public void showPlayState() {
		if (!keysTaken()) {
			play();
		}
	}

	/**
	 * True when the host activity's window has any focused view; false when the context is not an
	 * Activity.
	 */
	private boolean keysTaken() {
		return (context instanceof Activity) && ((Activity) context).getWindow().getDecorView().findFocus() != null;
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first key-down counts, so repeats and key-ups of the toggle keys are consumed
		// but do nothing.
		final boolean down=event.getRepeatCount()==0&&event.getAction()==KeyEvent.ACTION_DOWN;
		final int keyCode=event.getKeyCode();
		boolean handled=true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER :
			case KeyEvent.KEYCODE_ENTER :
		    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:{
		    	// Toggles: while playing, the stop overlay pauses; otherwise play resumes.
		    	if(down&&control!=null){
		    		if(control.isPlaying()){
		    			showStopOverlay();
		    		}else{
		    			play();
		    		}
		    	}
			}
				break;
			default :
				// Every other key, such as the arrows for the seek bar, goes through normal
				// dispatch.
				handled=super.dispatchKeyEvent(event);
				break;
		}
		
		return handled;
	}


	@Override
	@SuppressLint("NewApi")
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ChildLog.logDebug("rovan", "onAttachedToWindow");
		// Set before refreshInfo because refreshInfo checks it.
		attached=true;
		refreshInfo();
	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached=false;
		// Drops the pending tick so the loop stops while detached.
		progressHandler.removeMessages(1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the detector and is consumed; returning true keeps the whole gesture
		// coming here, so a single tap can be confirmed.
		gestureDetector.onTouchEvent(event);
		return true;
	}
	
	
	
}
