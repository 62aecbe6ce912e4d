/*
 * Contract for the player's settings: play mode, scale type, play type, quality, favorite flag and
 * current site. It also reports whether each option is shown and supplies the site and quality
 * choice lists.
 */
package com.brivelia.children.player;

import java.util.ArrayList;

public interface PlayerState {

	int getPlayMode();

	int getScaleType();

	int getPlayType();

	boolean isPlatformShown();

	boolean isPlayModeShown();

	boolean isScaleShown();

	void setScaleType(int scaleType);

	boolean isQualityShown();

	boolean isFavorite();

	int getQuality();

	void setQuality(int quality);

	void setFavorite(boolean favorite);

	boolean isFavoriteShown();

	ArrayList getSiteList();

	ArrayList getQualityList();

	void setPlayMode(int playMode);

	String getCurrentSite();

	void setSite(String site);
}
