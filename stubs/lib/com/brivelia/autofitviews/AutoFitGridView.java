// Stand-in for the maker's auto-fit view library: a plain android.widget.GridView.
package com.brivelia.autofitviews;

import android.content.Context;
import android.util.AttributeSet;

public class AutoFitGridView extends android.widget.GridView {
	public AutoFitGridView(Context context) {
		super(context);
	}

	public AutoFitGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoFitGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
