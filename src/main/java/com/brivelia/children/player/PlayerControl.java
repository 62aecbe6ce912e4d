/*
 * Playback control and info contract, plus play-mode and quality queries.
 */
package com.brivelia.children.player;

public interface PlayerControl extends net.myvst.v2.extra.media.control.PlaybackControl,net.myvst.v2.extra.media.control.PlaybackInfo{
	
	int getPlayMode();
	
	int getQuality();
	
}
