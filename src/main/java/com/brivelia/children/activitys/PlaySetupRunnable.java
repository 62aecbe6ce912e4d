/*
 * Starts playback by calling playVideo() on the player of the PlayUrlLoader that posted it.
 */
package com.brivelia.children.activitys;

class PlaySetupRunnable implements Runnable {
    final PlayUrlLoader loader;
    PlaySetupRunnable(PlayUrlLoader playUrlLoader) {
        loader = playUrlLoader;
    }

    @Override
    public void run() {
        loader.player.playVideo();
    }
}
