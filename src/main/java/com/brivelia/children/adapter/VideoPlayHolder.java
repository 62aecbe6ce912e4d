/*
 * Caches the four views of one VideoPlayAdapter row so getView looks them up once per inflated
 * view.
 */
package com.brivelia.children.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * VideoPlayAdapter视频集数 列表 的ViewHolder
 */
class VideoPlayHolder {
    ImageView image;
    TextView setIdText;
    TextView setNameText;
    ImageView playingIcon;
}
