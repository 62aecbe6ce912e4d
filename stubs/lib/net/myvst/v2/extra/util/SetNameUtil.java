// Stand-in for the maker's utility library: an episode's name from its number.
package net.myvst.v2.extra.util;

import android.content.Context;

public class SetNameUtil {

	public static String getSetName(Context context, int setNum) {
		return "第" + setNum + "集";
	}
}
