/*
 * Builds a URL query fragment from parallel key and filter lists, skipping empty filters and the
 * value "all".
 */
package com.brivelia.children.parse;

import android.text.TextUtils;

import java.util.ArrayList;

public class ChildQueryBuilder {
	/**
	 * 构造query段
	 */
	public static String buildQueryParams(ArrayList keys, String[] fitlers) {
		// Any null or empty input yields "" and a warning. keys must have at least as many entries
		// as fitlers.
		if (null == keys || keys.isEmpty() || null == fitlers) {
			ChildLog.logWarn("VSTChildNetManager", "null == keys || keys.isEmpty() || null == fitlers");
			return "";
		}
		StringBuilder queryBuilder = new StringBuilder();
		// Each kept pair adds "&key=value", so a non-empty result starts with "&". For example,
		// keys [age, type] with filters ["all", "song"] gives "&type=song".
		for (int i = 0; fitlers.length > i; i++) {
			if (!TextUtils.isEmpty(fitlers[i])
					&& !"all".equals(fitlers[i])) {
				queryBuilder.append("&");
				queryBuilder.append((String) keys.get(i));
				queryBuilder.append("=");
				queryBuilder.append(fitlers[i]);
			}
		}
		return queryBuilder.toString();
	}
}
