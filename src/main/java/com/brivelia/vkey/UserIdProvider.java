/*
 * Supplies the fixed user id both delete listeners pass to the media model.
 */
package com.brivelia.vkey;

import android.content.Context;

/**
 * The id of the signed-in user. Nobody signs in on this box, so it is "-1", the id the players
 * store when no account is passed to them.
 */
public class UserIdProvider {

	public static String getUserId(Context context) {
		return "-1";
	}
}
