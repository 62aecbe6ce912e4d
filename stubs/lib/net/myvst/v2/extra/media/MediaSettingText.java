// Stand-in for the maker's media library: the texts of the settings list's values (site, quality, scale).
package net.myvst.v2.extra.media;

public class MediaSettingText {

	public static String nameOf(String site) {
		return MediaOptions.getPlatformTitle(site);
	}

	public static String labelOf(Integer quality) {
		return MediaOptions.getQualityTitle(quality);
	}

	public static String textOf(int scale) {
		return MediaOptions.getScaleTitle(scale);
	}
}
