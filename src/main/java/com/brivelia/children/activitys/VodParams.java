/*
 * Holds a platform and a quality for a SongsFavsPlayer. quality starts at -1 and platform at null
 * until assigned, and toString prints both.
 */
package com.brivelia.children.activitys;

class VodParams {
    public String platform;
    public int quality;
    final SongsFavsPlayer player;

    VodParams(SongsFavsPlayer songsFavsPlayer) {
        this.player = songsFavsPlayer;
        this.quality = -1;
        this.platform = null;
    }

    @Override
    public String toString() {
        return "VodParams [quality=" + this.quality + ", platform=" + this.platform + "]";
    }
}
