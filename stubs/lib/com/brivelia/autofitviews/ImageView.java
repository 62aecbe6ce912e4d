// Stand-in for the maker's auto-fit view library: a plain android.widget.ImageView.
package com.brivelia.autofitviews;

import android.content.Context;
import android.util.AttributeSet;

public class ImageView extends android.widget.ImageView {
	public ImageView(Context context) {
		super(context);
	}

	public ImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
