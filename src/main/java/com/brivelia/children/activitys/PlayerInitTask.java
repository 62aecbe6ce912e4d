/*
 * Prepares a SongsFavsPlayer for playback. It updates the soft decoder when a newer version exists
 * and reads the source name from settings. When getPlayLevel returns -1 or less, it fetches play
 * info, page 1, for currentInfo's uuid and index. From the result it stores the first set whose
 * setNum equals that index as currentInfo.setsInfo. It finishes by sending message 109 with true
 * to the handler, where SongsPlayerHandler calls playVideo and initKeyActions.
 */
package com.brivelia.children.activitys;

import com.brivelia.app.settings.AppSettings;
import com.brivelia.children.parse.ChildLog;

import java.util.ArrayList;

import net.myvst.v2.extra.media.model.VideoDataFetcher;
import net.myvst.v2.extra.media.model.VideoPlayInfo;
import net.myvst.v2.extra.media.model.VideoSetInfo;

import org.videolan.libvlc.LibVLC;

class PlayerInitTask implements Runnable {
    final SongsFavsPlayer player;

    PlayerInitTask(SongsFavsPlayer songsFavsPlayer) {
        this.player = songsFavsPlayer;
    }

    @Override
    public void run() {
        if (LibVLC.haveNewSoftDecoderVersion(this.player.appContext.getPackageName())) {
            LibVLC.updateSoftDecoder(AppSettings.getInstance(this.player.appContext).getSoftDecoderPath());
        }
        this.player.sourceName = AppSettings.getInstance(this.player.appContext).getSourceName();
        // A non-negative play level skips the fetch, and currentInfo.setsInfo keeps whatever it
        // held.
        if (this.player.getPlayLevel() <= -1) {
            VideoPlayInfo info = VideoDataFetcher.getPlayInfo(this.player.currentInfo.uuid, this.player.currentInfo.index, 1, this.player.sourceName);
            if (info != null) {
                ChildLog.logDebug("ChildPlayer", info.toString());
            }
            if (!(info == null || info.sets == null)) {
                ArrayList arrayList = info.sets;
                for (int i = 0; i < arrayList.size(); i++) {
                    VideoSetInfo videoSetInfo = (VideoSetInfo) arrayList.get(i);
                    // The search stops at the first match. If nothing matches or the fetch fails,
                    // setsInfo is left unchanged.
                    if (videoSetInfo.setNum == this.player.currentInfo.index) {
                        this.player.currentInfo.setsInfo = videoSetInfo;
                        break;
                    }
                }
            }
        }
        // true is sent whatever the fetch returned, so a failure appears only as a false result
        // from playVideo.
        this.player.handler.sendMessage(this.player.handler.obtainMessage(109, Boolean.valueOf(true)));
    }
}
