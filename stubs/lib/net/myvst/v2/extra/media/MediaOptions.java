// Stand-in for the maker's media library: display titles of the player's options (site, quality, picture scale).
package net.myvst.v2.extra.media;

import java.util.concurrent.ConcurrentHashMap;

public class MediaOptions {

	private static final String[] QUALITIES = { "流畅", "标清", "高清", "超清", "蓝光", "1080P" };
	private static final String[] SCALES = { "原始比例", "全屏", "16:9", "4:3" };
	private static final ConcurrentHashMap<String, String> PLATFORMS = new ConcurrentHashMap<String, String>();

	/** Remembers a site's name as the play info gives it. */
	public static void putPlatformTitle(String site, String title) {
		if (site != null && title != null && title.length() > 0) {
			PLATFORMS.put(site, title);
		}
	}

	public static String getPlatformTitle(String site) {
		if (site == null) {
			return null;
		}
		String title = PLATFORMS.get(site);
		return title != null ? title : site;
	}

	public static String getQualityTitle(int quality) {
		return quality >= 0 && quality < QUALITIES.length ? QUALITIES[quality] : "";
	}

	public static String getScaleTitle(int scale) {
		return scale >= 0 && scale < SCALES.length ? SCALES[scale] : "";
	}
}
