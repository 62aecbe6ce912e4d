/*
 * Holds one page of video results as BeanParser.parseVideoPage builds it: paging counts,
 * page-level strings and the video items kept after age filtering.
 */
package com.brivelia.children.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of this object also serializes list, so every element in it must itself be
 * serializable.
 */
public class VideoPageInfo implements Serializable {
	public String background;// 专辑背景
    public int totalVideos;// 总视频数
    public int totalPages;// 总页数
    /**
     * Read from pagenum, or from currPage when pagenum reads 0.
     */
    public int currPage;// 当前页码
    public String soKey;// 搜索关键词
    public ArrayList list;// 视频list

    public String qrCode;

    public String title;// 专题标题

	public String getTitle() {
		return title;
	}

	public String getBackground() {
		return background;
	}

	public void setTotalVideos(int totalVideos) {
		this.totalVideos = totalVideos;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public void setList(ArrayList list) {
		this.list = list;
	}
	
	public int getTotalVideos() {
		return totalVideos;
	}

	public void setSoKey(String soKey) {
		this.soKey = soKey;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public int getCurrPage() {
		return currPage;
	}

	public ArrayList getList() {
		return list;
	}

	public String getQrCode(){
		return qrCode;
	}

	public void setQrCode(String url) {
		this.qrCode = url;
	}
}
