// Stand-in for the maker's media library: turns a VideoUrl into the address the video view plays.
package net.myvst.v2.extra.media.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import net.myvst.v2.extra.media.model.VideoUrl;

/**
 * Answers the handler with message 16777215: obj the playable address, data "PARSEABLE" the VideoUrl and
 * "originUrl" its address. A VideoUrl without an address is reported as a failure (message 102).
 */
public class UrlParseTask implements Runnable {
	private final Handler handler;
	private final VideoUrl url;

	public UrlParseTask(Handler handler, VideoUrl url, Context context) {
		this.handler = handler;
		this.url = url;
	}

	@Override
	public void run() {
		if (url.url == null || url.url.length() == 0) {
			handler.sendMessage(handler.obtainMessage(102, "获取播放信息失败!"));
			return;
		}
		Message msg = handler.obtainMessage(16777215, url.url);
		msg.getData().putSerializable("PARSEABLE", url);
		msg.getData().putString("originUrl", url.url);
		handler.sendMessage(msg);
	}
}
