// Stand-in for the maker's utility library: the number shown on an episode's card.
package net.myvst.v2.extra.util;

import android.content.Context;

public class SetTextUtil {

	public static String getSetText(Context context, int setNum) {
		return String.valueOf(setNum);
	}
}
