/*
 * Fetches play info, page 1, for the SongsFavsPlayer's currentInfo uuid and index, with the
 * current source name, on its own thread. It then saves the player's settings and posts
 * PlayInfoLoadedTask, so playVideo runs on the player's handler. currentInfo must be set before
 * start.
 */
package com.brivelia.children.activitys;

import com.brivelia.children.parse.ChildLog;

import java.util.ArrayList;

import net.myvst.v2.extra.media.model.VideoDataFetcher;
import net.myvst.v2.extra.media.model.VideoPlayInfo;
import net.myvst.v2.extra.media.model.VideoSetInfo;

class SongsPlayInfoLoader extends Thread {
    final SongsFavsPlayer player;

    SongsPlayInfoLoader(SongsFavsPlayer songsFavsPlayer) {
        this.player = songsFavsPlayer;
    }

    @Override
    public void run() {
        VideoPlayInfo info = VideoDataFetcher.getPlayInfo(this.player.currentInfo.uuid, this.player.currentInfo.index, 1, this.player.sourceName);
        if (info != null) {
            ChildLog.logDebug("ChildPlayer", info.toString());
        }
        // If the fetch fails or no set matches the index, currentInfo.setsInfo keeps its old
        // value. Only the first matching set is taken.
        if (!(info == null || info.sets == null)) {
            ArrayList arrayList = info.sets;
            for (int i = 0; i < arrayList.size(); i++) {
                VideoSetInfo videoSetInfo = (VideoSetInfo) arrayList.get(i);
                if (videoSetInfo.setNum == this.player.currentInfo.index) {
                    this.player.currentInfo.setsInfo = videoSetInfo;
                    break;
                }
            }
        }
        // Settings are saved and playback is attempted even when the fetch failed, so playVideo
        // sees whichever setsInfo is current.
        this.player.saveSettings();
        this.player.handler.post(new PlayInfoLoadedTask(this));
    }
}
