// Stand-in for the maker's media library: resolves a site's link into its URLs, best quality first (blocking).
package net.myvst.v2.extra.media.model;

import android.content.Context;

import com.brivelia.dev.common.net.DataConverter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoUrlParser {

	/** Null when the link cannot be resolved or gives no URL. */
	public static ArrayList parseUrls(Context context, String link) {
		String body = link == null || link.length() == 0 ? null : DataConverter.fetchString(link);
		if (body == null) {
			return null;
		}
		try {
			JSONArray data = new JSONObject(body).getJSONArray("data");
			ArrayList list = new ArrayList();
			for (int i = 0; i < data.length(); i++) {
				JSONObject o = data.getJSONObject(i);
				VideoUrl url = new VideoUrl();
				url.quality = o.getInt("quality");
				url.url = o.getString("url");
				url.startTime = o.optInt("start_time");
				url.header = o.optString("header");
				String subtitle = o.optString("subtitle");
				url.subtitleUrl = subtitle.length() > 0 ? subtitle : null;
				list.add(url);
			}
			return list.isEmpty() ? null : list;
		} catch (Exception e) {
			return null;
		}
	}
}
