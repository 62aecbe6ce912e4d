// Stand-in for the maker's auto-fit view library: a plain android.widget.ProgressBar.
package com.brivelia.autofitviews;

import android.content.Context;
import android.util.AttributeSet;

public class ProgressBar extends android.widget.ProgressBar {
	public ProgressBar(Context context) {
		super(context);
	}

	public ProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
