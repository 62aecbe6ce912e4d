/*
 * Takes the site entry for one set number and site from the player's playInfo and expands its link
 * into a list of VideoUrl objects. It stores that list on the entry and then posts a
 * PlaySetupRunnable to the player's handler.
 */
package com.brivelia.children.activitys;

import android.text.TextUtils;

import java.util.ArrayList;

import net.myvst.v2.extra.media.model.VideoSiteInfo;
import net.myvst.v2.extra.media.model.VideoUrl;
import net.myvst.v2.extra.media.model.VideoUrlParser;

/**
 * Runs off the UI thread. It resolves the playable URLs for the given set and site, then posts
 * playback to the player's handler.
 */
class PlayUrlLoader implements Runnable {
    private int setNum;
    private String site;
    final ChildrenPlayer player;
    public PlayUrlLoader(ChildrenPlayer childrenPlayer, int setNum, String site) {
		player = childrenPlayer;
        this.setNum = 1;
        this.setNum = setNum;
        this.site = site;
    }

    @Override
    public void run() {
        // A missing playInfo or site entry ends the run silently, with no message and no playback.
        if (player.playInfo != null) {
            VideoSiteInfo videoSiteInfo = player.playInfo.getSiteInfo(setNum, site);
            if (videoSiteInfo != null) {
                ArrayList list = VideoUrlParser.parseUrls(player.context, videoSiteInfo.link);
                // A null list from parseUrls sends a failure message through sendSwitchMessage
                // instead of posting playback.
                if (list != null) {
                    // A non-empty site header is copied onto every parsed URL.
                    if (!TextUtils.isEmpty(videoSiteInfo.header)) {
                        for (int i = 0; i < list.size(); i++) {
                            ((VideoUrl) list.get(i)).header = videoSiteInfo.header;
                        }
                    }
                    // The list is stored on the site entry before the post, so it is in place when
                    // PlaySetupRunnable runs.
                    videoSiteInfo.urls = list;
                    player.handler.post(new PlaySetupRunnable(this));
                    return;
                }
                player.sendSwitchMessage("获取播放信息失败!");
            }
        }
    }
}
