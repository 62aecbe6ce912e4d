// Stand-in for the maker's URL builder: builds the server stand-in's URLs (base URL from the "children.server" property).
package com.brivelia.dev.common.util;

public class VodUrlBuilder {

	public static String base() {
		return System.getProperty("children.server", "http://127.0.0.1:8765");
	}

	public static String getCategoryUrl() {
		return base() + "/child/home";
	}

	public static String getChildResourceUrl() {
		return base() + "/child/resource";
	}

	public static String buildUrl(String topicUuid) {
		return base() + "/child/topic?uuid=" + topicUuid;
	}
}
