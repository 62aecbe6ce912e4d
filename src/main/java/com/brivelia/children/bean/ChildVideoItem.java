/*
 * Plain data holder for one list-page video: text fields plus love, hits and ageLimit counts,
 * filled field by field with no checks and Java's defaults otherwise.
 */
package com.brivelia.children.bean;

/**
 * One video of a list page, as BeanParser.parseVideoInfo reads it.
 */
public class ChildVideoItem {
	public String uuid;
	public String cid;
	public String title;
	public String pic;
	public String year;
	public String area;
	public String clarity;
	public String cat;
	public String act;
	public String desc;
	public String honour;
	public String tickets;
	public String mark;
	public int love;
	public int hits;
	public int ageLimit;
	public String updateInfo;
	public String versionText;
	public String type;
}
