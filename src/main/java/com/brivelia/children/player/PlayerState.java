package com.brivelia.children.player;

import java.util.ArrayList;

/**
 * Player status that the UI reads and adjusts. The list getters return raw ArrayLists, so callers
 * must cast the elements.
 */
public interface PlayerState {

	int getPlayMode();

	int getPosition();

	int getTotalCount();

	boolean isPaused();

	boolean isLoading();

	boolean isSeekEnabled();

	void setVolume(int volume);

	boolean isCompleted();

	boolean isFullScreen();

	int getQuality();

	void setSpeed(int speed);

	void setLooping(boolean loop);

	boolean isMuted();

	ArrayList getVideoList();

	ArrayList getHistoryList();

	void setIndex(int index);

	String getCurrentSite();

	void setTitle(String title);
}
