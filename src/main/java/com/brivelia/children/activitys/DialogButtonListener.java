/*
 * Handles the buttons of a SongsAndDancing dialog. The positive button finishes the activity, the
 * neutral button queues message 107 on its UI handler after 500 ms, and any other button does
 * nothing.
 */
package com.brivelia.children.activitys;

import android.content.DialogInterface;

class DialogButtonListener implements DialogInterface.OnClickListener {
    final SongsAndDancing activity;

    DialogButtonListener(SongsAndDancing activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.finish();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                // Removing the pending message first leaves at most one 107 queued, so repeated
                // presses restart the 500 ms delay instead of stacking messages.
                activity.uiHandler.removeMessages(107);
                activity.uiHandler.sendEmptyMessageDelayed(
                        107, 500);
                break;
            default:
                break;
        }
    }
}
