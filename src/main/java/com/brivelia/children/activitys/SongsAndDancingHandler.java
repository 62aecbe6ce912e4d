/*
 * Handles messages for SongsAndDancing: what 107 calls loadData(true), any other value is ignored
 * here, and every message is then passed on to ActivityHandler.handleMessage.
 */
package com.brivelia.children.activitys;

import android.app.Activity;
import android.os.Message;

class SongsAndDancingHandler extends ActivityHandler {

    final SongsAndDancing songsAndDancing;

    SongsAndDancingHandler(SongsAndDancing songsAndDancing, Activity act) {
        super(act);
        this.songsAndDancing = songsAndDancing;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 107:
                songsAndDancing.loadData(true);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
