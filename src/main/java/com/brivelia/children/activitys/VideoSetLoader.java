package com.brivelia.children.activitys;

import net.myvst.v2.extra.media.model.VideoDataFetcher;
import net.myvst.v2.extra.media.model.VideoPlayInfo;

class VideoSetLoader implements Runnable {
    final ChildrenPlayer player;
    private final int position;

    VideoSetLoader(ChildrenPlayer childrenPlayer, int i) {
        this.player = childrenPlayer;
        this.position = i;
    }

    /**
     * Only a non-null result is sent as message 107. A failed fetch sends nothing, so the set
     * panel keeps its current list.
     */
    @Override
    public void run() {
        VideoPlayInfo info = VideoDataFetcher.getPlayInfo(this.player.playInfo.uuid, -1, this.position, this.player.pendingSite);
        if (info != null) {
            this.player.handler.sendMessage(this.player.handler.obtainMessage(107, info));
        }
    }
}
