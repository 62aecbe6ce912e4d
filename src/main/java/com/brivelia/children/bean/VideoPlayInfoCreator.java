/*
 * Rebuilds a VideoPlayInfo from a Parcel for the Parcelable framework, with typed helpers behind
 * createFromParcel and newArray.
 */
package com.brivelia.children.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.myvst.v2.extra.media.model.VideoSetInfo;

class VideoPlayInfoCreator implements Parcelable.Creator{
	@Override
	public Object createFromParcel(Parcel source) {
        return parseFromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
        return createArray(size);
	}
	
	public VideoPlayInfo parseFromParcel(Parcel parcel) {
		// Java evaluates arguments left to right, so the reads follow writeToParcel's order: uuid,
		// title, index, name, picUrl. Reordering either side breaks the mapping.
		VideoPlayInfo playInfo = new VideoPlayInfo(parcel.readString(),parcel.readString(),parcel.readInt(),parcel.readString(),parcel.readString());
		playInfo.setsInfo = (VideoSetInfo)parcel.readValue(VideoSetInfo.class.getClassLoader());
		return playInfo;
	}
	
	public VideoPlayInfo[] createArray(int size) {
		return new VideoPlayInfo[size];
	}
}
