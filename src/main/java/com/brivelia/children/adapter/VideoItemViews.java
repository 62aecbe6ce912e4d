/*
 * Public bundle of the views of one video item: a ChildShadowImageView picture, four text views
 * and a clarity icon.
 */
package com.brivelia.children.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.brivelia.children.widget.ChildShadowImageView;

public class VideoItemViews {
    public ChildShadowImageView image;

    public TextView nameText;

    public TextView ticketText;

    public TextView markText;

    public TextView versionText;

    public ImageView clarityIcon;
}
