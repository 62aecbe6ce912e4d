/*
 * Leaves the launch screen by starting MainActivity and then finishing LaunchActivity, so Back
 * from the main screen does not return to it.
 */
package com.brivelia.children.activitys;

import android.content.Intent;

class LaunchToMainRunnable implements Runnable {
    final LaunchActivity activity;

    LaunchToMainRunnable(LaunchActivity launchActivity) {
        activity = launchActivity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
