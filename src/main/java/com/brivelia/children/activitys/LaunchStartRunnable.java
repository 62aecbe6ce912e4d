/*
 * Calls loadSplashImage() on the given LaunchActivity each time it runs.
 */
package com.brivelia.children.activitys;

class LaunchStartRunnable implements Runnable {
    final LaunchActivity activity;

    LaunchStartRunnable(LaunchActivity launchActivity) {
        activity = launchActivity;
    }

    @Override
    public void run() {
        activity.loadSplashImage();
    }
}
