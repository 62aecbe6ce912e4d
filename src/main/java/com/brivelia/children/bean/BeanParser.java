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
	 * @param isLevelTrue 是否过滤成人内容,true be filtered all erotic video
	 */
	public static VideoPageInfo parseVideoPage(String result, boolean isLevelTrue) throws JSONException {
		VideoPageInfo videoPageInfo = null;
		if (result != null) {
			JSONTokener jsonParser = new JSONTokener(result);
			JSONObject obj = (JSONObject) jsonParser.nextValue();
			int code = obj.optInt("code", 0);
			if (90210002 == code) {
				return null;
			}

			JSONObject jobjInfo = obj.getJSONObject("info");
			videoPageInfo = new VideoPageInfo();
			videoPageInfo.setBackground(jobjInfo.optString("background"));
			videoPageInfo.setSoKey(jobjInfo.optString("sokey"));
			videoPageInfo.setQrCode(jobjInfo.optString("qrcode"));
			videoPageInfo.title = jobjInfo.optString("title");
			videoPageInfo.setCurrPage(jobjInfo.optInt("pagenum"));
			// A zero value falls back to the alternate key, so a real zero also triggers the
			// second lookup. The same holds for the two counts below.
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
			JSONArray videos = obj.getJSONArray("data");
			ArrayList list = new ArrayList();
			String vl = null;
			for (int i = 0; i < videos.length(); i++) {
				JSONObject video = videos.getJSONObject(i);
				// Each video is serialised back to text and parsed again by parseVideoInfo.
				vl = video.toString();
				ChildVideoItem vi = parseVideoInfo(vl);
				// With isLevelTrue, videos with ageLimit 18 or above are dropped. A missing
				// "cation" reads as 0, so that video is kept.
				if (jobjInfo != null && (!isLevelTrue || vi.ageLimit < 18)) {
					list.add(vi);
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
			JSONObject obj = (JSONObject) jsonParser.nextValue();
			videoDetailInfo = new VideoInfo();
			videoDetailInfo.uuid = obj.optString("uuid");
			videoDetailInfo.cid = obj.optString("cid");
			videoDetailInfo.title = obj.optString("title");
			videoDetailInfo.pic = obj.optString("pic");
			videoDetailInfo.year = obj.optString("year");
			videoDetailInfo.area = obj.optString("area");
			videoDetailInfo.clarity = obj.optString("clarity");
			videoDetailInfo.cat = obj.optString("cat");
			videoDetailInfo.act = obj.optString("act");
			videoDetailInfo.desc = obj.optString("desc");
			videoDetailInfo.honour = obj.optString("honour");
			videoDetailInfo.tickets = obj.optString("tickets");
			videoDetailInfo.mark = obj.optString("mark");
			videoDetailInfo.love = obj.optInt("love");
			videoDetailInfo.hits = obj.optInt("hits");
			videoDetailInfo.ageLimit = obj.optInt("cation");
			videoDetailInfo.spell = obj.optString("spell");
			videoDetailInfo.ticketsExtra = obj.optString("tickets");
			videoDetailInfo.updateInfo = obj.optString("updateInfo");
		}
		return videoDetailInfo;
	}

	/**
	 * 解析话题列表
	 * @param result 源内容
	 */
	public static TopicList parseTopicList(String result) throws JSONException {
		TopicList topListInfo = null;
		if (result != null) {
			JSONTokener jsonParser = new JSONTokener(result);
			JSONObject obj = (JSONObject) jsonParser.nextValue();
			int code = obj.optInt("code", 0);
			if (90200002 == code) {
				return null;
			}

			JSONObject info = obj.getJSONObject("info");
			topListInfo = new TopicList();
			topListInfo.setTopicCount(info.optInt("topic_count"));
			if (topListInfo.getTopicCount() == 0) {
				topListInfo.setTopicCount(info.optInt("totalResults"));
			}
			topListInfo.setTopicPageNum(info.optInt("topic_pagenum"));
			if (topListInfo.getTopicPageNum() == 0) {
				topListInfo.setTopicPageNum(info.optInt("totalPages"));
			}
			topListInfo.setPageNum(info.optInt("pagenum"));
			if (topListInfo.getPageNum() == 0) {
				topListInfo.setPageNum(info.optInt("currPage"));
			}
			JSONArray topicArray = obj.getJSONArray("data");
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
				topic.setEventBg(jobjTopic.optString("background"));
				list.add(topic);
			}
			topListInfo.setList(list);
		}
		return topListInfo;
	}
}
