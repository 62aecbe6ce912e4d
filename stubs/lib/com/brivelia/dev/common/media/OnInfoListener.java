// Stand-in for the maker's media library: told of buffering (701 start, 702 end).
package com.brivelia.dev.common.media;

import android.os.Bundle;

public interface OnInfoListener {
	boolean onInfo(IMediaPlayer mp, int what, int extra, Bundle info);
}
