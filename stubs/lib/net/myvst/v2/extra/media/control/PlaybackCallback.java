// Stand-in for the maker's media library: a control view tells its manager that the user played or stopped.
package net.myvst.v2.extra.media.control;

public interface PlaybackCallback {
	void onPlay(String mediaUri);

	void onStop(String mediaUri, int position);
}
