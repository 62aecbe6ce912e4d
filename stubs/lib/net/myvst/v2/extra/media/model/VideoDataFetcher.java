// Stand-in for the maker's media library: fetches play info and site URLs from the server (blocking; worker threads).
package net.myvst.v2.extra.media.model;

import android.content.Context;
import android.net.Uri;

import com.brivelia.dev.common.net.DataConverter;
import com.brivelia.dev.common.util.VodUrlBuilder;

import java.util.ArrayList;

import net.myvst.v2.extra.media.MediaOptions;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoDataFetcher {

	/**
	 * One page of the video's episodes: the page holding episode setNum when setNum >= 1, else the given
	 * page. A preferred site, when the video has it, comes first in each episode. Null on any failure.
	 */
	public static VideoPlayInfo getPlayInfo(String uuid, int setNum, int page, String site) {
		if (uuid == null) {
			return null;
		}
		Uri.Builder url = Uri.parse(VodUrlBuilder.base() + "/play/info").buildUpon()
				.appendQueryParameter("uuid", uuid).appendQueryParameter("page", String.valueOf(page));
		if (setNum >= 1) {
			url.appendQueryParameter("set", String.valueOf(setNum));
		}
		if (site != null) {
			url.appendQueryParameter("site", site);
		}
		try {
			String body = DataConverter.fetchString(url.build().toString());
			if (body == null) {
				return null;
			}
			JSONObject data = new JSONObject(body).getJSONObject("data");
			VideoPlayInfo info = new VideoPlayInfo(data.optInt("page", page), data.optInt("pageSize", 20));
			info.uuid = data.optString("uuid", uuid);
			info.title = data.optString("title");
			info.pic = data.optString("pic");
			info.type = data.optInt("type");
			info.extraInfo = data.optString("extraInfo");
			info.label = data.optString("label");
			info.setCount = data.optInt("setCount");
			JSONArray sets = data.getJSONArray("sets");
			for (int i = 0; i < sets.length(); i++) {
				JSONObject s = sets.getJSONObject(i);
				VideoSetInfo set = new VideoSetInfo();
				set.setNum = s.getInt("setNum");
				set.name = s.optString("name");
				set.pic = s.optString("pic");
				JSONArray sites = s.getJSONArray("sites");
				for (int j = 0; j < sites.length(); j++) {
					JSONObject t = sites.getJSONObject(j);
					VideoSiteInfo siteInfo = new VideoSiteInfo();
					siteInfo.site = t.getString("site");
					siteInfo.name = t.optString("name");
					siteInfo.link = t.optString("link");
					siteInfo.header = t.optString("header");
					siteInfo.subtitleUrl = t.optString("subtitle");
					MediaOptions.putPlatformTitle(siteInfo.site, siteInfo.name);
					set.sites.add(siteInfo);
				}
				info.sets.add(set);
			}
			return info;
		} catch (Exception e) {
			return null;
		}
	}

	public static ArrayList getVideoUrls(Context context, String url) {
		return VideoUrlParser.parseUrls(context, url);
	}
}
