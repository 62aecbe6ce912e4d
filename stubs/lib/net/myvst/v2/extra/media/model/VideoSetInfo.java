// Stand-in for the maker's media library: one episode of a video and its sites. Episodes are equal by number.
package net.myvst.v2.extra.media.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoSetInfo implements Serializable {
	public int setNum;
	public String name;
	public String pic;
	public ArrayList sites = new ArrayList();

	public VideoSiteInfo getSiteInfo(String site) {
		for (Object o : sites) {
			if (((VideoSiteInfo) o).site.equals(site)) {
				return (VideoSiteInfo) o;
			}
		}
		return null;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof VideoSetInfo && ((VideoSetInfo) o).setNum == setNum;
	}

	@Override
	public int hashCode() {
		return setNum;
	}

	@Override
	public String toString() {
		return "VideoSetInfo [setNum=" + setNum + ", name=" + name + ", sites=" + sites + "]";
	}
}
