/*
 * Pairs one ImageView with one TextView; it has no behavior.
 */
package com.brivelia.children.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageTextHolder {

    ImageView image;
    TextView title;

}
