// Stand-in for the maker's media library: a video's play info, its episodes loaded page by page.
package net.myvst.v2.extra.media.model;

import java.util.ArrayList;
import java.util.HashSet;

public class VideoPlayInfo {
	public String uuid;
	public String title;
	public String pic;
	public int type;
	public String extraInfo;
	public String label;
	public int setCount;
	/** Episodes loaded so far, in order of their numbers. */
	public ArrayList sets = new ArrayList();
	public int pageSize;
	/** Pages of episodes loaded, or asked for by getPageToLoad. */
	private final HashSet<Integer> pages = new HashSet<Integer>();

	VideoPlayInfo(int page, int pageSize) {
		this.pageSize = pageSize;
		pages.add(page);
	}

	public VideoSetInfo getSet(int setNum) {
		for (Object o : sets) {
			if (((VideoSetInfo) o).setNum == setNum) {
				return (VideoSetInfo) o;
			}
		}
		return null;
	}

	public VideoSiteInfo getSiteInfo(int setNum, String site) {
		VideoSetInfo set = getSet(setNum);
		return set != null ? set.getSiteInfo(site) : null;
	}

	public VideoUrl getUrl(int setNum, String site, int quality) {
		VideoSiteInfo info = getSiteInfo(setNum, site);
		return info != null ? info.getUrl(quality) : null;
	}

	/**
	 * When the given episode is among the last (or first) three loaded, the page after (or before) the
	 * loaded ones, unless it was asked for already or lies outside the video; else -1. The page is then
	 * counted as asked for.
	 */
	public synchronized int getPageToLoad(VideoSetInfo set, int size) {
		int i = sets.indexOf(set);
		if (i < 0 || size <= 0) {
			return -1;
		}
		int next = (((VideoSetInfo) sets.get(sets.size() - 1)).setNum - 1) / size + 2;
		if (i >= sets.size() - 3 && ask(next, size)) {
			return next;
		}
		int previous = (((VideoSetInfo) sets.get(0)).setNum - 1) / size;
		return i < 3 && ask(previous, size) ? previous : -1;
	}

	private boolean ask(int page, int size) {
		return page >= 1 && (page - 1) * size < setCount && pages.add(page);
	}

	/** Adds the other page's episodes that are not here yet, keeping them in order. */
	public synchronized void merge(VideoPlayInfo other) {
		if (other == null) {
			return;
		}
		pages.addAll(other.pages);
		setCount = Math.max(setCount, other.setCount);
		for (Object o : other.sets) {
			VideoSetInfo set = (VideoSetInfo) o;
			if (sets.contains(set)) {
				continue;
			}
			int at = 0;
			while (at < sets.size() && ((VideoSetInfo) sets.get(at)).setNum < set.setNum) {
				at++;
			}
			sets.add(at, set);
		}
	}

	@Override
	public String toString() {
		return "VideoPlayInfo [uuid=" + uuid + ", title=" + title + ", setCount=" + setCount + ", sets=" + sets.size() + "]";
	}
}
