// Stand-in for the maker's auto-fit view library: a plain android.widget.RelativeLayout.
package com.brivelia.autofitviews;

import android.content.Context;
import android.util.AttributeSet;

public class RelativeLayout extends android.widget.RelativeLayout {
	public RelativeLayout(Context context) {
		super(context);
	}

	public RelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
