// Stand-in for the maker's media library: what a control panel asks the player to do.
package net.myvst.v2.extra.media.control;

public interface PlaybackControl {
	void start();

	void pause();

	boolean isPlaying();

	boolean seekTo(int ms);
}
