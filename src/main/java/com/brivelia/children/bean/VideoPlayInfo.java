/*
 * Describes one playable item (uuid, title, index, name, picture) plus an optional VideoSetInfo,
 * and can be passed through a Parcel. getSiteInfo and getVideoUrl walk from setsInfo to a site and
 * then to a URL by index. They return null as soon as a step is missing. VideoPlayInfoCreator
 * rebuilds the object by reading back what writeToParcel writes.
 */
package com.brivelia.children.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.myvst.v2.extra.media.model.VideoSetInfo;
import net.myvst.v2.extra.media.model.VideoSiteInfo;
import net.myvst.v2.extra.media.model.VideoUrl;

public class VideoPlayInfo implements Parcelable {
	public String uuid;
	public String title;
	public String name;
	public String picUrl;
	public VideoSetInfo setsInfo;
	public int index;
	@Override
	public String toString() {
		return "VideoPlayInfo [uuid=" + uuid + ", title=" + title + ",idx=" + index + ",name=" + name + ",pic=" + picUrl+", mSetsInfo=" + setsInfo + "]";
	}
	public VideoPlayInfo(String uuid,String title,int idx,String name,String pic){
		this.uuid = uuid;
		this.title = title;
		this.index = idx;
		this.name = name;
		this.picUrl = pic;
	}
	public VideoSetInfo getSetsInfo(){
		return (setsInfo!=null?setsInfo:null);
	}
	public VideoSiteInfo getSiteInfo(String site){
		return (setsInfo!=null?setsInfo.getSiteInfo(site):null);
	}
	public VideoUrl getVideoUrl(String site,int idx){
		VideoSiteInfo siteInfo = getSiteInfo(site);
		return (siteInfo!=null?siteInfo.getUrl(idx):null);
	}

	public static final Parcelable.Creator CREATOR = new VideoPlayInfoCreator();
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// This write order must stay in step with VideoPlayInfoCreator.parseFromParcel, which
		// reads the same values straight into the constructor.
		parcel.writeString(uuid);
		parcel.writeString(title);
		parcel.writeInt(index);
		parcel.writeString(name);
		parcel.writeString(picUrl);
		// writeValue records the value's type, so a null setsInfo comes back as null.
		parcel.writeValue(setsInfo);
	}
}
