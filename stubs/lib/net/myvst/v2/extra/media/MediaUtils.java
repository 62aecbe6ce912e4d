// Stand-in for the maker's media library: the quality's name on the seek panel.
package net.myvst.v2.extra.media;

public class MediaUtils {

	public static CharSequence getQualityName(int quality) {
		return MediaOptions.getQualityTitle(quality);
	}
}
