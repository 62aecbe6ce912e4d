/*
 * Starts playback of a clicked video set unless it equals the callback's current set, so clicking
 * the one already current does nothing; a null adapter item is ignored, and the list selection is
 * not changed here.
 */
package com.brivelia.children.player;

import android.view.View;
import android.widget.AdapterView;

import net.myvst.v2.extra.media.model.VideoSetInfo;

class VideoSetItemClickListener implements AdapterView.OnItemClickListener {
    final VideoSetControl owner;

    VideoSetItemClickListener(VideoSetControl owner){
        this.owner = owner;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //通知播放该集
        VideoSetInfo selectedVideoSetInfo = (VideoSetInfo) owner.videoSetAdapter.getItem(position);
        if (selectedVideoSetInfo != null) {
            if (!selectedVideoSetInfo.equals(owner.callback.getCurrentVideoSet())) {
                owner.callback.playVideoSet(selectedVideoSetInfo);
            }
        }
    }
}
