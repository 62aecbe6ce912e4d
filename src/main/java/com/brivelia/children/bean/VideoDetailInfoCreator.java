/*
 * Rebuilds a VideoDetailInfo from a Parcel for the Parcelable framework; createFromParcel and
 * newArray hand off to typed helpers. Fields are read in a fixed order: seventeen strings, five
 * ints, then the set-info map. A Parcel gives correct values only when this order matches the
 * order in which they were written.
 */
package com.brivelia.children.bean;

import android.os.Parcel;
import android.os.Parcelable;

class VideoDetailInfoCreator implements Parcelable.Creator{
	 
    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseFromParcel(parcel);
    }
 
    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
    
	public VideoDetailInfo parseFromParcel(Parcel parcel) {
		VideoDetailInfo detailInfo = new VideoDetailInfo();
		detailInfo.uuid = (parcel.readString());
		detailInfo.cid = (parcel.readString());
		detailInfo.title = (parcel.readString());
		detailInfo.pic = (parcel.readString());
		detailInfo.year = (parcel.readString());
		detailInfo.area = (parcel.readString());
		detailInfo.clarity = (parcel.readString());
		detailInfo.cat = (parcel.readString());
		detailInfo.act = (parcel.readString());
		detailInfo.director = (parcel.readString());
		detailInfo.desc = (parcel.readString());
		detailInfo.honour = (parcel.readString());
		detailInfo.tickets = (parcel.readString());
		detailInfo.mark = (parcel.readString());
		detailInfo.spell = (parcel.readString());
		detailInfo.background = (parcel.readString());
		detailInfo.soKey = (parcel.readString());
		detailInfo.love = (parcel.readInt());
		detailInfo.hits = (parcel.readInt());
		detailInfo.cation = (parcel.readInt());
		detailInfo.setCount = (parcel.readInt());
		detailInfo.currentIndex = (parcel.readInt());

		// readMap fills the map the new object already holds instead of assigning one, so
		// setInfoMap must be non-null after construction. VideoSetInfo's loader lets the map's
		// values be rebuilt.
		parcel.readMap(detailInfo.setInfoMap,VideoSetInfo.class.getClassLoader());
		return detailInfo;
	}
	
	public VideoDetailInfo[] createArray(int size) {
		return new VideoDetailInfo[size];
	}
}
