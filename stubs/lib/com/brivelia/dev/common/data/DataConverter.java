// Stand-in for the maker's data fetcher: hands on to net.DataConverter (GET, body or null).
package com.brivelia.dev.common.data;

public class DataConverter {

	public static String convert(String url) {
		return com.brivelia.dev.common.net.DataConverter.fetchString(url);
	}
}
