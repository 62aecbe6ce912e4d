// Stand-in for the maker's media library: what a control panel reads from the player.
package net.myvst.v2.extra.media.control;

public interface PlaybackInfo {
	long getDuration();

	long getCurrentPosition();

	CharSequence getPlayingTitle();

	String getCurrentSite();
}
