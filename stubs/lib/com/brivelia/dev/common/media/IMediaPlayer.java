// Stand-in for the maker's media library: the player handed to the playback listeners.
package com.brivelia.dev.common.media;

public interface IMediaPlayer {
}
