/*
 * Posted by SongsPlayInfoLoader to the player's handler, so playVideo runs there once the play
 * info fetch has finished.
 */
package com.brivelia.children.activitys;

class PlayInfoLoadedTask implements Runnable {
    final SongsPlayInfoLoader loader;

    PlayInfoLoadedTask(SongsPlayInfoLoader songsPlayInfoLoader) {
        this.loader = songsPlayInfoLoader;
    }

    @Override
    public void run() {
        this.loader.player.playVideo();
    }
}
