// Stand-in for the maker's auto-fit view library: a plain android.widget.TextView.
package com.brivelia.autofitviews;

import android.content.Context;
import android.util.AttributeSet;

public class TextView extends android.widget.TextView {
	public TextView(Context context) {
		super(context);
	}

	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
