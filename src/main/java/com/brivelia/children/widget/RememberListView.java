/*
 * List view that can keep its selected row across focus changes, so focus comes back to the last
 * chosen item.
 */
package com.brivelia.children.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.brivelia.autofitviews.ListView;

public class RememberListView extends ListView {
    private boolean remember = false;

    public RememberListView(Context context) {
        this(context, null);
    }

    public RememberListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RememberListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (remember) {
            // The position is read before super runs, because super may change the selection when
            // focus arrives.
            int position = getSelectedItemPosition();
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
            // The selection is only restored on gaining focus. Losing focus behaves as in the base
            // list.
            if (gainFocus) {
                setSelection(position);
            }
        } else
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public void setIsRemenber(boolean isRemenber) {
        this.remember = isRemenber;
    }

}
