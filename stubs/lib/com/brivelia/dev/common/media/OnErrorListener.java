// Stand-in for the maker's media library: told when a stream cannot be played.
package com.brivelia.dev.common.media;

public interface OnErrorListener {
	boolean onError(IMediaPlayer mp, int what, int extra);
}
