/*
 * Dispatches MainActivity messages: message code 1 calls playSound() with the message's arg1, and
 * every other code is ignored.
 */
package com.brivelia.children.activitys;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler { final MainActivity activity;
	MainHandler(MainActivity mainActivity) {
        activity = mainActivity;
	}
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0x01:
                activity.playSound(message.arg1);
                return;
            default:
                return;
        }
    }
}
