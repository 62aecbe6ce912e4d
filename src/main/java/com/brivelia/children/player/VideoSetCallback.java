package com.brivelia.children.player;

import android.view.View;

import java.util.ArrayList;

import net.myvst.v2.extra.media.model.VideoPlayInfo;
import net.myvst.v2.extra.media.model.VideoSetInfo;

/**
 * 用于控制器的回调
 *
 */
public interface VideoSetCallback {
    /**
     * 用户选择了集
     * @param position  被选择的集位置
     * @param selectedVideo 被选择的集信息
     * @param selectedView  选择的view
     * @param fromMove
     * @param notify
     */
    public void onVideoSetSelected(int position, VideoSetInfo selectedVideo, View selectedView, boolean fromMove, boolean notify);

    /**
     * 播放用户当前选择的集
     * @param selectedVideoSet
     */
    public void playVideoSet(VideoSetInfo selectedVideoSet);

    /**
     * 获取当前VideoPlayInfo信息，通过其中的{@link VideoPlayInfo#setCount}属性获取总集数
     * @return
     */
    public VideoPlayInfo getPlayInfo();

    /**
     * 返回当前的videoSet列表
     * @return
     */
    public ArrayList getVideoSets();

    /**
     * 返回用户当前选择的VideoSetInfo
     * @return
     */
    public VideoSetInfo getCurrentVideoSet();


}
