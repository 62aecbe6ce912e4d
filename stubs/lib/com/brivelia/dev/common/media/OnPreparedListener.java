// Stand-in for the maker's media library: told when a stream is ready to play.
package com.brivelia.dev.common.media;

public interface OnPreparedListener {
	void onPrepared(IMediaPlayer mp);
}
