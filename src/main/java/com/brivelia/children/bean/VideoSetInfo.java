/*
 * Plain holder; playSiteMap starts as an empty map, so lookups need no null check.
 */
package com.brivelia.children.bean;

import java.util.HashMap;

/**
 * One episode with its sites by name, as VideoSetInfoCreator reads it.
 */
public class VideoSetInfo {
	public int index;
	public String name;
	public String title;
	public HashMap playSiteMap = new HashMap();
}
