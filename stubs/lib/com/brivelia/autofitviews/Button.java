// Stand-in for the maker's auto-fit view library: a plain android.widget.Button.
package com.brivelia.autofitviews;

import android.content.Context;
import android.util.AttributeSet;

public class Button extends android.widget.Button {
	public Button(Context context) {
		super(context);
	}

	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Button(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
