// Stand-in for the maker's media library: told when a seek has landed.
package com.brivelia.dev.common.media;

public interface OnSeekCompleteListener {
	void onSeekComplete(IMediaPlayer mp);
}
