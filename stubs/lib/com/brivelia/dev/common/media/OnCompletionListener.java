// Stand-in for the maker's media library: told when a stream has played to its end.
package com.brivelia.dev.common.media;

public interface OnCompletionListener {
	void onCompletion(IMediaPlayer mp);
}
