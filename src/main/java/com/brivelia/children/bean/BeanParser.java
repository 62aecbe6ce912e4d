/*
 * Turns JSON response bodies into page and item objects. parseVideoPage reads the paging fields
 * from "info", then turns each "data" element back into text for parseVideoInfo, and can drop
 * age-limited videos. parseTopicList does the same paging work for topics and builds each Topic
 * directly. Each method returns null for a null body or for its own rejection code, and throws
 * JSONException when "info" or "data" is missing.
 */
package com.brivelia.children.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BeanParser {

	/**
	 * 解析儿童模块视频类
	 *
	 * @param result      源内容
	 * @param filterAdult 是否过滤成人内容,true be filtered all erotic video
	 */
	public static VideoPageInfo parseVideoPage(String result, boolean filterAdult) throws JSONException {
		VideoPageInfo videoPageInfo = null;
		if (result != null) {
			JSONTokener jsonParser = new JSONTokener(result);
			// The body must be a JSON object; a top-level array would fail this cast with
			// ClassCastException.
			JSONObject resultObject = (JSONObject) jsonParser.nextValue();
			int code = resultObject.optInt("code", 0);
			// With this code, parsing stops with null before "info" or "data" is touched; any
			// other code, or none (read as 0), goes on.
			if (90210002 == code) {
				return null;
			}

			JSONObject jobjInfo = resultObject.getJSONObject("info");
			videoPageInfo = new VideoPageInfo();
			videoPageInfo.setBackground(jobjInfo.optString("background"));
			videoPageInfo.setSoKey(jobjInfo.optString("sokey"));
			videoPageInfo.setQrCode(jobjInfo.optString("qrcode"));
			videoPageInfo.title = jobjInfo.optString("title");
			// Each paging value accepts two key spellings: the first is tried, and a 0 result
			// (missing or literally 0) falls back to the second. For example, pagenum absent and
			// currPage 3 gives 3.
			videoPageInfo.setCurrPage(jobjInfo.optInt("pagenum"));
			if (videoPageInfo.getCurrPage() == 0) {
				videoPageInfo.setCurrPage(jobjInfo.optInt("currPage"));
			}
			videoPageInfo.setTotalPages(jobjInfo.optInt("total_pagenum"));
			if (videoPageInfo.getTotalPages() == 0) {
				videoPageInfo.setTotalPages(jobjInfo.optInt("totalPages"));
			}
			videoPageInfo.setTotalVideos(jobjInfo.optInt("total_videos"));
			if (videoPageInfo.getTotalVideos() == 0) {
				videoPageInfo.setTotalVideos(jobjInfo.optInt("totalResults"));
			}
			JSONArray videos = resultObject.getJSONArray("data");
			ArrayList list = new ArrayList();
			String videoJson = null;
			for (int i = 0; i < videos.length(); i++) {
				JSONObject video = videos.getJSONObject(i);
				// Each element is turned back into text so parseVideoInfo can take it, which
				// parses it a second time.
				videoJson = video.toString();
				ChildVideoItem videoItem = parseVideoInfo(videoJson);
				// With filterAdult, videos with ageLimit 18 or above are dropped. A missing
				// "cation" reads as 0, so that video is kept.
				if (jobjInfo != null && (!filterAdult || videoItem.ageLimit < 18)) {
					list.add(videoItem);
				}
			}
			videoPageInfo.setList(list);
		}
		return videoPageInfo;
	}

	/**
	 * 解析视频详情类
	 * @param result 源内容
	 */
	public static ChildVideoItem parseVideoInfo(String result) throws JSONException {
		VideoInfo videoDetailInfo = null;
		if (result != null) {
			JSONTokener jsonParser = new JSONTokener(result);
			JSONObject videoObject = (JSONObject) jsonParser.nextValue();
			// The opt getters turn absent string keys into empty strings and absent numbers into
			// 0, so a sparse object still yields a fully built VideoInfo.
			videoDetailInfo = new VideoInfo();
			videoDetailInfo.uuid = videoObject.optString("uuid");
			videoDetailInfo.cid = videoObject.optString("cid");
			videoDetailInfo.title = videoObject.optString("title");
			videoDetailInfo.pic = videoObject.optString("pic");
			videoDetailInfo.year = videoObject.optString("year");
			videoDetailInfo.area = videoObject.optString("area");
			videoDetailInfo.clarity = videoObject.optString("clarity");
			videoDetailInfo.cat = videoObject.optString("cat");
			videoDetailInfo.act = videoObject.optString("act");
			videoDetailInfo.desc = videoObject.optString("desc");
			videoDetailInfo.honour = videoObject.optString("honour");
			videoDetailInfo.tickets = videoObject.optString("tickets");
			videoDetailInfo.mark = videoObject.optString("mark");
			videoDetailInfo.love = videoObject.optInt("love");
			videoDetailInfo.hits = videoObject.optInt("hits");
			// The "cation" value becomes ageLimit, which parseVideoPage compares against 18.
			videoDetailInfo.ageLimit = videoObject.optInt("cation");
			videoDetailInfo.spell = videoObject.optString("spell");
			videoDetailInfo.ticketsExtra = videoObject.optString("tickets");
			videoDetailInfo.updateInfo = videoObject.optString("updateInfo");
		}
		return videoDetailInfo;
	}

	/**
	 * 解析话题列表
	 * @param result 源内容
	 */
	public static TopicList parseTopicList(String result) throws JSONException {
		TopicList topicList = null;
		if (result != null) {
			JSONTokener jsonParser = new JSONTokener(result);
			JSONObject resultObject = (JSONObject) jsonParser.nextValue();
			int code = resultObject.optInt("code", 0);
			// Same early-null exit as parseVideoPage, with its own code.
			if (90200002 == code) {
				return null;
			}

			JSONObject info = resultObject.getJSONObject("info");
			topicList = new TopicList();
			// Same fallback pattern as parseVideoPage: topic_count, topic_pagenum and pagenum fall
			// back to totalResults, totalPages and currPage when they read 0.
			topicList.setTopicCount(info.optInt("topic_count"));
			if (topicList.getTopicCount() == 0) {
				topicList.setTopicCount(info.optInt("totalResults"));
			}
			topicList.setTopicPageNum(info.optInt("topic_pagenum"));
			if (topicList.getTopicPageNum() == 0) {
				topicList.setTopicPageNum(info.optInt("totalPages"));
			}
			topicList.setPageNum(info.optInt("pagenum"));
			if (topicList.getPageNum() == 0) {
				topicList.setPageNum(info.optInt("currPage"));
			}
			JSONArray topicArray = resultObject.getJSONArray("data");
			ArrayList list = new ArrayList();
			JSONObject jobjTopic = null;
			for (int i = 0; i < topicArray.length(); i++) {
				jobjTopic = topicArray.getJSONObject(i);
				Topic topic = new Topic();
				topic.setUuid2(jobjTopic.optString("uuid2"));
				topic.setUuid(jobjTopic.optString("uuid"));
				topic.setTitle(jobjTopic.optString("title"));
				topic.setYear(jobjTopic.optString("year"));
				topic.setPic(jobjTopic.optString("pic"));
				topic.setEventId(jobjTopic.optString("event_id"));
				topic.setEventTitle(jobjTopic.optString("event_title"));
				// The topic's "background" key is stored as its event background.
				topic.setEventBg(jobjTopic.optString("background"));
				list.add(topic);
			}
			topicList.setList(list);
		}
		return topicList;
	}
}
