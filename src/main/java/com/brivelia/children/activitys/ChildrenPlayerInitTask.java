/*
 * Prepares a ChildrenPlayer for playback. If a newer soft decoder is available, it is updated from
 * the configured path, and the current source name is read from settings. When prepareSource
 * returns -1 or less, play info for the uuid and the player's set number is fetched, page 1, and
 * merged into playInfo or adopted as it. Last, message 109 with true is sent to the player's
 * handler, which then calls playVideo and, on success, initControllers.
 */
package com.brivelia.children.activitys;

import com.brivelia.app.settings.AppSettings;
import com.brivelia.children.parse.ChildLog;

import java.util.ArrayList;

import net.myvst.v2.extra.media.model.VideoDataFetcher;
import net.myvst.v2.extra.media.model.VideoPlayInfo;
import net.myvst.v2.extra.media.model.VideoSetInfo;

import org.videolan.libvlc.LibVLC;

class ChildrenPlayerInitTask implements Runnable {
    final ChildrenPlayer player;
    private final String uuid;

    ChildrenPlayerInitTask(ChildrenPlayer childrenPlayer, String uuid) {
        this.player = childrenPlayer;
        this.uuid = uuid;
    }

    @Override
    public void run() {
        if (LibVLC.haveNewSoftDecoderVersion(this.player.context.getPackageName())) {
            LibVLC.updateSoftDecoder(AppSettings.getInstance(this.player.context).getSoftDecoderPath());
        }
        // The fetch below uses sourceName as read here from settings.
        this.player.sourceName = AppSettings.getInstance(this.player.context).getSourceName();
        // A non-negative result from prepareSource skips the network fetch entirely, and playInfo
        // is left as it was.
        if (this.player.prepareSource() <= -1) {
            VideoPlayInfo info = VideoDataFetcher.getPlayInfo(this.uuid, this.player.playState.setNum, 1, this.player.sourceName);
            if (!(info == null || info.sets == null)) {
                ArrayList arrayList = info.sets;
                for (int i = 0; i < arrayList.size(); i++) {
                    ChildLog.logDebug("ChildPlayer", ((VideoSetInfo) arrayList.get(i)).toString());
                }
            }
            // Existing info is kept and merged with the fetch. Otherwise the fetched object, which
            // may be null, becomes playInfo.
            if (this.player.playInfo != null) {
                this.player.playInfo.merge(info);
            } else {
                this.player.playInfo = info;
            }
        }
        // true is sent even when the fetch returned nothing, so a failure shows up only when
        // playVideo returns false in the handler.
        this.player.handler.sendMessage(this.player.handler.obtainMessage(109, Boolean.valueOf(true)));
    }
}
