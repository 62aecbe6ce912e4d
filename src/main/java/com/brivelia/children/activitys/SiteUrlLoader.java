/*
 * Loads the playable URL list for one site of the SongsFavsPlayer's current song. It looks up the
 * site's info in currentInfo and fetches URLs from its link. It copies the site's subtitle URL
 * onto each result, stores the list as the site's urls, and posts SiteUrlLoadedTask to start
 * playback on the handler.
 */
package com.brivelia.children.activitys;

import android.text.TextUtils;

import java.util.ArrayList;

import net.myvst.v2.extra.media.model.VideoDataFetcher;
import net.myvst.v2.extra.media.model.VideoSiteInfo;
import net.myvst.v2.extra.media.model.VideoUrl;

class SiteUrlLoader implements Runnable {
    final SongsFavsPlayer player;
    private int index;
    private String site;

    public SiteUrlLoader(SongsFavsPlayer songsFavsPlayer, int index, String site) {
        this.player = songsFavsPlayer;
        this.index = 1;
        this.index = index;
        this.site = site;
    }

    @Override
    public void run() {
        // A missing currentInfo or an unknown site ends the run with no message and no playback.
        if (this.player.currentInfo != null) {
            VideoSiteInfo info = this.player.currentInfo.getSiteInfo(this.site);
            if (info != null) {
                ArrayList list = VideoDataFetcher.getVideoUrls(this.player.appContext, info.link);
                if (list != null) {
                    // Each URL gets the site's subtitle only when one is set. For a site with a
                    // subtitle and three URLs, all three carry it.
                    if (!TextUtils.isEmpty(info.subtitleUrl)) {
                        for (int i = 0; i < list.size(); i++) {
                            ((VideoUrl) list.get(i)).subtitleUrl = info.subtitleUrl;
                        }
                    }
                    info.urls = list;
                    this.player.handler.post(new SiteUrlLoadedTask(this));
                    return;
                }
                // A null list from the fetch reports the error text through postMessage instead of
                // starting playback.
                this.player.postMessage("获取播放信息失败!");
            }
        }
    }
}
