// Stand-in for the maker's media library: one play record, favourite or song favourite kept by MediaModel.
package net.myvst.v2.extra.media.model;

import java.io.Serializable;

public class MediaItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uuid;
	public String type;
	public String title;
	public String pic;
	public String site;
	public String extraInfo;
	public String userId;
	public String label;
	public int setNum;
	public int index;
	public int position;
	public int duration;
	public int favorite;
	public int platform;
	public int status;
	public int state;
	public int quality;
	/** 0 play record, 1 favourite of a whole video, 2 favourite of one set (a song). */
	public int recordType;
	public boolean isNew;
	public boolean synced;

	@Override
	public String toString() {
		return "MediaItem [uuid=" + uuid + ", type=" + type + ", title=" + title + ", userId=" + userId + ", recordType="
				+ recordType + ", setNum=" + setNum + ", position=" + position + ", duration=" + duration + ", favorite="
				+ favorite + "]";
	}
}
