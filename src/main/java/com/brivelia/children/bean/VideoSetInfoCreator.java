/*
 * Rebuilds a VideoSetInfo from a Parcel, reading index, name and title, then the site map.
 */
package com.brivelia.children.bean;

import android.os.Parcel;
import android.os.Parcelable;

class VideoSetInfoCreator implements Parcelable.Creator{
	 
    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseFromParcel(parcel);
    }
 
    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
    
	public VideoSetInfo parseFromParcel(Parcel parcel) {
		VideoSetInfo setInfo = new VideoSetInfo();
		setInfo.index = (parcel.readInt());
		setInfo.name = (parcel.readString());
		setInfo.title = (parcel.readString());
		// readMap fills the existing playSiteMap, so it must be non-null after construction; its
		// values load with VideoPlaySiteInfo's class loader.
		parcel.readMap(setInfo.playSiteMap,VideoPlaySiteInfo.class.getClassLoader());
		return setInfo;
	}
	
	public VideoSetInfo[] createArray(int size) {
		return new VideoSetInfo[size];
	}
}
