/*
 * Callback the episode list uses to start a video and to read the playing item and the play list.
 */
package com.brivelia.children.player;

import com.brivelia.children.bean.VideoPlayInfo;

import java.util.ArrayList;

public interface VideoPlayController {

    public void playVideo(VideoPlayInfo itemInfo);

    VideoPlayInfo getPlayingInfo();

    ArrayList getPlayList();
}
