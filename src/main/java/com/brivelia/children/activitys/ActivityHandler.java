/*
 * Routes handler messages to a SongsAndDancing activity that it holds only through a weak
 * reference, so a queued message does not keep the activity alive. Messages 103 and 106 hide the
 * loading tip. Message 104 hides it and also shows the network error. Any other code is ignored.
 */
package com.brivelia.children.activitys;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handles loading and network messages without keeping the activity alive.
 */
class ActivityHandler extends Handler {
    /**
     * This is a raw WeakReference, and handleMessage casts what it holds to SongsAndDancing, so
     * only that activity type may be passed in.
     */
    private WeakReference activityRef;

    @SuppressWarnings("unchecked")
    public ActivityHandler(Activity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the activity has been collected, every message is dropped.
        if (activityRef != null && activityRef.get() != null) {
            switch (msg.what) {
                case 103:
                    ((SongsAndDancing) activityRef.get()).hideLoadingTip();
                    break;
                case 104:
                    ((SongsAndDancing) activityRef.get()).hideLoadingTip();
                    ((SongsAndDancing) activityRef.get()).showNetworkError();
                    break;
                case 106:
                    ((SongsAndDancing) activityRef.get()).hideLoadingTip();
                    break;
                default:
                    break;
            }
        }
    }
}
