/*
 * Loads the requested page of sets for the ChildrenPlayer's playInfo.uuid, using set number -1 and
 * sourceName. Each non-null result goes to the player's handler as message 107, which
 * ChildrenPlayerHandler merges into playInfo. playInfo must already be set.
 */
package com.brivelia.children.activitys;

import net.myvst.v2.extra.media.model.VideoDataFetcher;
import net.myvst.v2.extra.media.model.VideoPlayInfo;

class VideoSetLoader implements Runnable {
    final ChildrenPlayer player;
    private final int page;

    VideoSetLoader(ChildrenPlayer childrenPlayer, int page) {
        this.player = childrenPlayer;
        this.page = page;
    }

    @Override
    public void run() {
        VideoPlayInfo info = VideoDataFetcher.getPlayInfo(this.player.playInfo.uuid, -1, this.page, this.player.sourceName);
        if (info != null) {
            this.player.handler.sendMessage(this.player.handler.obtainMessage(107, info));
        }
    }
}
