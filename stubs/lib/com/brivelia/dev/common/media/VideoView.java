// Plain stand-in for the maker's video view: plays nothing; reads the stream's length from the server and moves with the clock.
package com.brivelia.dev.common.media;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.brivelia.dev.common.net.DataConverter;

import java.util.Map;

import org.json.JSONObject;

/**
 * Reports prepared once the server gives the stream's length, moves its position with SystemClock.uptimeMillis
 * while playing, and reports seek-complete, buffering (701/702), completion, and an error (1) for a stream the
 * server does not know.
 */
public class VideoView extends View implements IMediaPlayer {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable completion = new Runnable() {
		@Override
		public void run() {
			if (playing && getPosition() >= duration) {
				position = duration;
				playing = false;
				if (completionListener != null) {
					completionListener.onCompletion(VideoView.this);
				}
			} else if (playing) {
				handler.postDelayed(this, duration - getPosition());
			}
		}
	};

	private OnCompletionListener completionListener;
	private OnErrorListener errorListener;
	private OnPreparedListener preparedListener;
	private OnInfoListener infoListener;
	private OnSeekCompleteListener seekCompleteListener;

	private String path;
	/** Counts setVideoPath calls, so a late answer for an earlier path is dropped. */
	private int session;
	private boolean prepared;
	private boolean playing;
	private boolean startWhenPrepared;
	private int pendingSeek = -1;
	private long duration;
	/** Position when playback last started or stopped, and the clock at that moment. */
	private long position;
	private long clockStart;
	private int decodeType = 100;
	private int scaleType;
	private Uri subtitle;

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		infoListener = listener;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		seekCompleteListener = listener;
	}

	public void setDecodeType(int type) {
		decodeType = type;
	}

	public void setScaleType(int type) {
		scaleType = type;
	}

	public void setSubtitle(Uri uri, long offset) {
		subtitle = uri;
	}

	/** Drops the previous stream and asks the server for the new one's length on a worker thread. */
	public void setVideoPath(final String url, Map<String, String> headers) {
		handler.removeCallbacks(completion);
		path = url;
		prepared = false;
		playing = false;
		startWhenPrepared = false;
		pendingSeek = -1;
		position = 0;
		duration = 0;
		final int id = ++session;
		new Thread("VideoView-prepare") {
			@Override
			public void run() {
				final long length = readDuration(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (id == session) {
							onStreamRead(length);
						}
					}
				});
			}
		}.start();
	}

	private static long readDuration(String url) {
		try {
			String body = DataConverter.fetchString(url);
			return body == null ? -1 : new JSONObject(body).optLong("duration", -1);
		} catch (Exception e) {
			return -1;
		}
	}

	private void onStreamRead(long length) {
		if (length <= 0) {
			if (errorListener != null) {
				errorListener.onError(this, 1, 0);
			}
			return;
		}
		duration = length;
		prepared = true;
		boolean seek = pendingSeek >= 0;
		if (seek) {
			position = Math.min(pendingSeek, duration);
			pendingSeek = -1;
		}
		if (preparedListener != null) {
			preparedListener.onPrepared(this);
		}
		if (startWhenPrepared) {
			start();
		}
		if (seek && seekCompleteListener != null) {
			seekCompleteListener.onSeekComplete(this);
		}
	}

	public void start() {
		if (!prepared) {
			startWhenPrepared = path != null;
			return;
		}
		if (!playing && position < duration) {
			playing = true;
			clockStart = SystemClock.uptimeMillis();
			handler.postDelayed(completion, duration - position);
		}
	}

	public void pause() {
		startWhenPrepared = false;
		if (playing) {
			position = getPosition();
			playing = false;
			handler.removeCallbacks(completion);
		}
	}

	public boolean isPlaying() {
		return playing;
	}

	/** A seek before the stream is prepared is kept and applied when it is. */
	public void seekTo(int ms) {
		if (!prepared) {
			pendingSeek = ms;
			return;
		}
		info(701);
		position = Math.max(0, Math.min(ms, duration));
		if (playing) {
			clockStart = SystemClock.uptimeMillis();
			handler.removeCallbacks(completion);
			handler.postDelayed(completion, duration - position);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (seekCompleteListener != null) {
					seekCompleteListener.onSeekComplete(VideoView.this);
				}
				info(702);
			}
		});
	}

	private void info(int what) {
		if (infoListener != null) {
			infoListener.onInfo(this, what, 0, null);
		}
	}

	public long getPosition() {
		if (!playing) {
			return prepared ? position : Math.max(pendingSeek, 0);
		}
		return Math.min(duration, position + SystemClock.uptimeMillis() - clockStart);
	}

	public long getDuration() {
		return duration;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(completion);
		playing = false;
		session++;
	}
}
