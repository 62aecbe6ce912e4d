/*
 * Maps the player's favourite and play-mode values to the Chinese titles its settings rows show.
 */
package com.brivelia.children.constant;

/**
 * Values of the player's settings rows and their titles.
 */
public class ChildConstants {
	/** Favourite row: not a favourite. */
	public static final int FAV_TYPE_NORMAL = 0;
	/** Favourite row: a favourite. */
	public static final int FAV_TYPE_FAVORITE = 1;

	public static String getFavTitle(int favType) {
		// Any value other than FAV_TYPE_FAVORITE, unknown ones included, reads as not a favourite.
		return favType == FAV_TYPE_FAVORITE ? "已收藏" : "未收藏";
	}

	/** 0 list cycle, 1 single cycle, 2 list order. */
	public static String getPlayModeTitle(int playMode) {
		switch (playMode) {
		case 0:
			return "列表循环";
		case 1:
			return "单集循环";
		case 2:
			return "顺序播放";
		// An unknown mode gives an empty title instead of failing.
		default:
			return "";
		}
	}
}
