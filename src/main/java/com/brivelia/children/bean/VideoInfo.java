/*
 * ChildVideoItem plus spell and ticketsExtra, as BeanParser.parseVideoInfo fills them.
 */
package com.brivelia.children.bean;

public class VideoInfo extends ChildVideoItem{
	public String spell;
	public String ticketsExtra;
}
