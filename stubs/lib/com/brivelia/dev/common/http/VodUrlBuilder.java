// Stand-in for the maker's category URL builder: the server stand-in's list, filter and topic URLs.
package com.brivelia.dev.common.http;

public class VodUrlBuilder {

	private static String url(String path) {
		return com.brivelia.dev.common.util.VodUrlBuilder.base() + path;
	}

	public static String buildPageUrl(String uuid) {
		return url("/child/page?uuid=" + uuid);
	}

	public static String buildListUrl(String uuid, String page) {
		return url("/child/list?uuid=" + uuid + "&page=" + page);
	}

	/** query is "" or "&k=v..." as ChildQueryBuilder makes it. */
	public static String buildFilterUrl(String uuid, String vodType, String size, String page, String query) {
		return url("/child/filter?uuid=" + uuid + "&vodtype=" + vodType + "&size=" + size + "&page=" + page + query);
	}

	public static String buildTopicListUrl(String uuid, String size, String page) {
		return url("/child/topics?uuid=" + uuid + "&size=" + size + "&page=" + page);
	}
}
