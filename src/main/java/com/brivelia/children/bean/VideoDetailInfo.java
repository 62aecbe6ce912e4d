/*
 * Plain holder for one video's detail; setInfoMap starts as an empty map, while the other object
 * fields start null and the ints at zero until a reader sets them.
 */
package com.brivelia.children.bean;

import java.util.HashMap;

/**
 * Full detail of one video, as VideoDetailInfoCreator reads it back from a Parcel.
 */
public class VideoDetailInfo {
	public String uuid;
	public String cid;
	public String title;
	public String pic;
	public String year;
	public String area;
	public String clarity;
	public String cat;
	public String act;
	public String director;
	public String desc;
	public String honour;
	public String tickets;
	public String mark;
	public String spell;
	public String background;
	public String soKey;
	public int love;
	public int hits;
	public int cation;
	public int setCount;
	public int currentIndex;
	public HashMap setInfoMap = new HashMap();
}
