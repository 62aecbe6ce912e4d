// Stand-in for the maker's media library: a panel over the player that its manager binds to the playback.
package net.myvst.v2.extra.media.control;

public interface MediaControlView {
	void bindPlayback(PlaybackCallback playback, String mediaUri);
}
