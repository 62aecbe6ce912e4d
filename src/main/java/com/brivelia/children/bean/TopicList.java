/*
 * Holds one page of a topic listing as BeanParser.parseTopicList builds it: total topic count,
 * total page count, current page and that page's Topic objects.
 */
package com.brivelia.children.bean;

import java.util.ArrayList;

public class TopicList {
    private int topicCount;
    private int topicPageNum;
    private int pageNum;//页码
	/**
	 * Raw list; parseTopicList fills it only with Topic instances.
	 */
	private ArrayList list;
	
	public int getTopicCount() {
		return topicCount;
	}
	public void setTopicCount(int topicCount) {
		this.topicCount = topicCount;
	}
	public void setList(ArrayList list) {
		this.list = list;
	}
	public int getTopicPageNum() {
		return topicPageNum;
	}
	public void setTopicPageNum(int topicPageNum) {
		this.topicPageNum = topicPageNum;
	}
	public int getPageNum() {
		return pageNum;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	public ArrayList getList() {
		return list;
	}
	
	@Override
	public String toString() {
		return "TopicList [topic_count=" + topicCount + ", topic_pagenum="
				+ topicPageNum + ", pagenum=" + pageNum + ", list=" + list
				+ "]";
	}
}
