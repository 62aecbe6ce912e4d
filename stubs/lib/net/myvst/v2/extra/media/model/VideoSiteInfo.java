// Stand-in for the maker's media library: one source site of an episode, with its link and the URLs it resolved to.
package net.myvst.v2.extra.media.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoSiteInfo implements Serializable {
	public String site;
	public String name;
	/** Resolves to this site's URLs (VideoUrlParser.parseUrls). */
	public String link;
	public String header;
	public String subtitleUrl;
	/** Null until the link has been resolved. */
	public ArrayList urls;

	public VideoUrl getUrl(int quality) {
		if (urls != null) {
			for (Object o : urls) {
				if (((VideoUrl) o).quality == quality) {
					return (VideoUrl) o;
				}
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return "VideoSiteInfo [site=" + site + ", link=" + link + ", urls=" + urls + "]";
	}
}
