/*
 * Turns numbered messages on the ChildrenPlayer's handler into player actions.
 * ChildrenPlayerInitTask sends 109 to finish start-up, and ProgressTimerTask sends 104 to save
 * progress. ChildrenLayoutListener sends 110 to show loading. VideoSetFetchTask and VideoSetLoader
 * send 107 with a fetched page of sets. 102 reports a playback failure, which moves through the
 * remaining sites and then the decoder types before giving up. 16777215 delivers a resolved path
 * for a VideoUrl and starts the view on it. All of these read and write the player's fields
 * directly, such as triedSites, decodeType, playInfo and seekPosition.
 */
package com.brivelia.children.activitys;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.brivelia.children.parse.ChildActionReporter;
import com.brivelia.children.parse.ChildLog;

import java.util.ArrayList;

import net.myvst.v2.extra.media.model.VideoPlayInfo;
import net.myvst.v2.extra.media.model.VideoSetInfo;
import net.myvst.v2.extra.media.model.VideoUrl;

import org.json.JSONException;
import org.json.JSONObject;

class ChildrenPlayerHandler extends Handler {
    final ChildrenPlayer player;

    ChildrenPlayerHandler(ChildrenPlayer childrenPlayer) {
        this.player = childrenPlayer;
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
                // The failed site is added to triedSites before findNextSite is asked for a site
                // after it, so the set grows with each failure until a decoder switch clears it.
                this.player.triedSites.add(this.player.playState.site);
                String nextSite = this.player.findNextSite(this.player.playState.site);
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
                    // A null obj is shown as "null" through string concatenation.
                    Toast.makeText(this.player.context, "" + message.obj, Toast.LENGTH_LONG).show();
                    this.player.finish();
                    return;
                }
            // Progress is saved only while a video view exists, so ticks that arrive before the
            // view is set, or after it is released, do nothing.
            case 104:
                if (this.player.videoView != null) {
                    this.player.savePlayRecord();
                    return;
                }
                return;
            case 107:
                // The new page is merged only when both the message and the existing playInfo are
                // present. Its sets are logged one by one before the merge.
                if (!(message.obj == null || this.player.playInfo == null)) {
                    VideoPlayInfo videoPlayInfo = (VideoPlayInfo) message.obj;
                    if (videoPlayInfo.sets != null) {
                        ArrayList arrayList = videoPlayInfo.sets;
                        for (int i = 0; i < arrayList.size(); i++) {
                            ChildLog.logDebug("ChildPlayer", ((VideoSetInfo) arrayList.get(i)).toString());
                        }
                    }
                    this.player.playInfo.merge((VideoPlayInfo) message.obj);
                }
                // The panel keeps its current selection if there is one, and otherwise falls back
                // to the set for playState.setNum. Its position in the merged list becomes the
                // selected index, or 0 when neither exists.
                if (this.player.setPanel != null) {
                    VideoSetInfo selectedVideoSet = this.player.setPanel.getSelectedVideoSet();
                    if (selectedVideoSet == null) {
                        selectedVideoSet = this.player.playInfo.getSet(this.player.playState.setNum);
                    }
                    this.player.setPanel.setVideoSets(this.player.playInfo.sets, selectedVideoSet != null ? this.player.playInfo.sets.indexOf(selectedVideoSet) : 0);
                    return;
                }
                return;
            case 109:
                // obj must be a Boolean. ChildrenPlayerInitTask always sends true, so in practice
                // the outcome rests on playVideo, and initControllers runs only after it returns
                // true.
                boolean initResult = ((Boolean) message.obj).booleanValue();
                System.out.println("INIT_RESULT ~~~~~" + initResult);
                if (initResult && this.player.playVideo()) {
                    this.player.initControllers();
                    return;
                } else {
                    // Both a false result and a failed playVideo end in the same error text and
                    // close the player.
                    this.player.showError("获取影片信息失败");
                    this.player.finish();
                    return;
                }
            case 110:
                Log.i("ChildPlayer", "Show loading !!");
                this.player.showLoading();
                return;
            case 111:
                Log.i("ChildPlayer", "Hide loading !!");
                this.player.hideLoading();
                return;
            // The Bundle key "PARSEABLE" holds the VideoUrl that was resolved, and obj holds the
            // resulting path. A result for any URL other than currentUrl is dropped, so a late
            // answer for an earlier request can't replace the current video. currentUrl must be
            // non-null here.
            case 16777215:
                VideoUrl videoUrl = (VideoUrl) message.getData().get("PARSEABLE");
                if (this.player.currentUrl.equals(videoUrl)) {
                    String videoPath = (String) message.obj;
                    Log.i("url", "originUrl=" + message.getData().getString("originUrl") + "mPlayer =" + this.player.videoView);
                    if (this.player.videoView != null && videoPath != null) {
                        // Decode type 102 is handed to the view as 100, and every other value is
                        // passed on unchanged.
                        if (this.player.decodeType == 102) {
                            this.player.videoView.setDecodeType(100);
                        } else {
                            this.player.videoView.setDecodeType(this.player.decodeType);
                        }
                        Log.i("url", " setVideoPath video.srtUrl=" + videoUrl.subtitleUrl);
                        this.player.videoView.setVideoPath(videoPath, null);
                        // The subtitle is attached only when the VideoUrl carries one, and it
                        // starts at offset 0.
                        if (videoUrl.subtitleUrl != null) {
                            this.player.videoView.setSubtitle(Uri.parse(videoUrl.subtitleUrl), 0L);
                        }
                        this.player.videoView.start();
                        // A pending seekPosition is applied right after start, reported, and then
                        // reset to 0, so it is used for this one start only. With seekPosition
                        // 45000 the view seeks to 45000 and the report carries seek_time 45000.
                        if (this.player.seekPosition > 0) {
                            this.player.videoView.seekTo(this.player.seekPosition);
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("seek_action", this.player.seekPosition > 0 ? "快进" : "快退");
                                jsonObject.put("seek_time", this.player.seekPosition);
                                ChildActionReporter.reportPlaySeek(this.player, jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            this.player.seekPosition = 0;
                        }
                        // Once the new path is playing, the seek control's info is refreshed if
                        // the control exists.
                        if (this.player.seekControl != null) {
                            this.player.seekControl.refreshInfo();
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
