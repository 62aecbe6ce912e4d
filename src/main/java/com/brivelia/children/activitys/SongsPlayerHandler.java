/*
 * Turns numbered messages on the SongsFavsPlayer's handler into player actions. 102 reports a
 * failed playback and moves through the other sites, then a decoder switch, before closing. 109
 * finishes start-up after PlayerInitTask. 110 and 111 show and hide the loading view. 16777215
 * delivers the resolved path for a VideoUrl. That last case also schedules message 106 three
 * seconds after start when the network is up. All branches work directly on the player's fields,
 * such as triedSites, decodeType and resumePosition.
 */
package com.brivelia.children.activitys;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.brivelia.children.parse.ChildActionReporter;
import com.brivelia.children.parse.ChildLog;
import com.brivelia.dev.common.net.NetworkChecker;

import net.myvst.v2.extra.media.model.VideoUrl;

import org.json.JSONException;
import org.json.JSONObject;

class SongsPlayerHandler extends Handler {
    final SongsFavsPlayer player;

    SongsPlayerHandler(SongsFavsPlayer songsFavsPlayer) {
        this.player = songsFavsPlayer;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 102:
                // Playback failed: try the next site, then fall back to another decoder
                if (message.obj != null) {
                    ChildLog.logDebug("ChildPlayer", message.obj.toString());
                }
                // The failed site is recorded before the next one is looked up. The set is cleared
                // when the decode type switches below and when another song starts.
                this.player.triedSites.add(this.player.playState.platform);
                String nextSite = this.player.findNextSite(this.player.playState.platform);
                if (nextSite != null) {
                    ChildLog.logDebug("ChildPlayer", nextSite);
                    this.player.playUrl(nextSite);
                    return;
                } else if (this.player.decodeType == 100) {
                    ChildLog.logDebug("ChildPlayer", "jdajlkdaljf");
                    this.player.decodeType = 101;
                    this.player.triedSites.clear();
                    nextSite = this.player.findNextSite(null);
                    this.player.playUrl(nextSite);
                    return;
                } else {
                    // The text reads "null" when obj is null, because it is built by string
                    // concatenation.
                    Toast.makeText(this.player.appContext, "" + message.obj, Toast.LENGTH_LONG).show();
                    this.player.finish();
                    return;
                }
            case 109:
                // obj must be a Boolean. PlayerInitTask always sends true, so the outcome rests on
                // playVideo, and initKeyActions runs only after it succeeds.
                boolean initResult = ((Boolean) message.obj).booleanValue();
                System.out.println("INIT_RESULT ~~~~~" + initResult);
                if (initResult && this.player.playVideo()) {
                    this.player.initKeyActions();
                    return;
                } else {
                    this.player.postMessage("获取影片信息失败");
                    this.player.finish();
                    return;
                }
            case 110:
                this.player.showLoading();
                return;
            case 111:
                this.player.hideLoading();
                return;
            case 16777215:
                // Any 106 still pending from an earlier start is dropped first, so only the one
                // scheduled below for this start stays queued.
                this.player.handler.removeMessages(106);
                VideoUrl videoUrl = (VideoUrl) message.getData().get("PARSEABLE");
                // The Bundle key "PARSEABLE" holds the VideoUrl that was resolved, and obj holds
                // its path. Results for anything other than currentUrl are ignored, so a stale
                // resolution cannot replace the current video.
                if (this.player.currentUrl.equals(videoUrl)) {
                    String videoPath = (String) message.obj;
                    Log.i("url", "originUrl=" + message.getData().getString("originUrl") + "mPlayer =" + this.player.videoView);
                    if (this.player.videoView != null && videoPath != null) {
                        // Decode type 102 is given to the view as 100, and other values pass
                        // through unchanged.
                        if (this.player.decodeType == 102) {
                            this.player.videoView.setDecodeType(100);
                        } else {
                            this.player.videoView.setDecodeType(this.player.decodeType);
                        }
                        Log.i("url", " setVideoPath video.srtUrl=" + videoUrl.subtitleUrl);
                        this.player.videoView.setVideoPath(videoPath, null);
                        if (videoUrl.subtitleUrl != null) {
                            this.player.videoView.setSubtitle(Uri.parse(videoUrl.subtitleUrl), 0L);
                        }
                        this.player.videoView.start();
                        Log.i("url", " mPlayer.start();");
                        // With a connection, the URL's startTime, in seconds, can raise the resume
                        // point but never lower it. For example, startTime 90 and resumePosition
                        // 30000 give max(30000, 90000) = 90000.
                        if (NetworkChecker.isConnected(this.player.appContext)) {
                            System.out.println("video.start   >>" + videoUrl.startTime);
                            this.player.resumePosition = Math.max(this.player.resumePosition, videoUrl.startTime * 1000);
                            this.player.handler.sendEmptyMessageDelayed(106, 3000);
                        }
                        // The resume point is applied after start, reported with its time, and
                        // reset to 0, so it is used for one start only.
                        if (this.player.resumePosition > 0) {
                            this.player.videoView.seekTo(this.player.resumePosition);
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("seek_action", this.player.resumePosition > 0 ? "快进" : "快退");
                                jsonObject.put("seek_time", this.player.resumePosition);
                                ChildActionReporter.reportPlaySeek(this.player, jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            this.player.resumePosition = 0;
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
