/*
 * Holds one VideoSetAdapter row's views; its two text fields use
 * com.brivelia.autofitviews.TextView, not android.widget.TextView.
 */
package com.brivelia.children.adapter;

import android.widget.ImageView;

import com.brivelia.autofitviews.TextView;

/**
 * VideoSetAdapter视频集数 列表 的ViewHolder
 */
class VideoSetHolder {
    ImageView image;
    TextView setIdText;
    TextView setNameText;
    ImageView playingIcon;
}
