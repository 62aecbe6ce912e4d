// Stand-in for the maker's media library: one playable address of a site at one quality.
package net.myvst.v2.extra.media.model;

import java.io.Serializable;

public class VideoUrl implements Serializable {
	public int quality;
	public String url;
	public String header;
	public String subtitleUrl;
	/** Where playback should start, in seconds. */
	public int startTime;

	@Override
	public String toString() {
		return "VideoUrl [quality=" + quality + ", url=" + url + ", startTime=" + startTime + "]";
	}
}
