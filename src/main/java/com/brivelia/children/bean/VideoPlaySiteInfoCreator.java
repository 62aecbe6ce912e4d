/*
 * Rebuilds a VideoPlaySiteInfo from a Parcel, reading site, siteName and then the URL map, in the
 * order in which they must have been written.
 */
package com.brivelia.children.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

class VideoPlaySiteInfoCreator implements Parcelable.Creator{
	 
    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseFromParcel(parcel);
    }
 
    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
    
	public VideoPlaySiteInfo parseFromParcel(Parcel parcel) {
		VideoPlaySiteInfo playSiteInfo = new VideoPlaySiteInfo();
		playSiteInfo.site = (parcel.readString());
		playSiteInfo.siteName = (parcel.readString());
		// The map is assigned from readHashMap rather than filled in place, so the object needs no
		// pre-built map.
		playSiteInfo.urlMap = (parcel.readHashMap(HashMap.class.getClassLoader()));
		return playSiteInfo;
	}
	
	public VideoPlaySiteInfo[] createArray(int size) {
		return new VideoPlaySiteInfo[size];
	}
}
