/*
 * Handles focus changes on topic list views. For a group, it copies the focus state to the first
 * two children and loads the item picture when the group sits at index 6 or later in listLayout.
 * It also sets the first child's highlight background. A ChildShadowImageView gets its item's
 * clarity. Focused views grow to 1.1 scale and become focusedView, and unfocused views go back to
 * 1.0.
 */
package com.brivelia.children.activitys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivelia.children.R;
import com.brivelia.children.bean.ChildVideoItem;
import com.brivelia.children.widget.ChildShadowImageView;

class TopicFocusListener implements View.OnFocusChangeListener {
    final TopicActivity activity;

    TopicFocusListener(TopicActivity topicActivity) {
        this.activity = topicActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).getChildAt(0).setSelected(hasFocus);
            ((ViewGroup) view).getChildAt(1).setSelected(hasFocus);
            // The picture loads on both focus gain and focus loss for these positions, and it
            // needs the view's tag to be a ChildVideoItem.
            if (this.activity.listLayout.indexOfChild(view) >= 6) {
                this.activity.loadImage((ImageView) ((ViewGroup) view).getChildAt(0), ((ChildVideoItem) view.getTag()).pic);
            }
            ((ViewGroup) view).getChildAt(0).setBackgroundResource(hasFocus ? R.drawable.children_video_bg_selector : 0);
        }
        if (view instanceof ChildShadowImageView) {
            ((ChildShadowImageView) view).setDefinition(((ChildVideoItem) view.getTag()).clarity);
        }
        if (hasFocus) {
            view.setScaleX(1.1f);
            view.setScaleY(1.1f);
            // focusedView keeps the last view that gained focus. It is not cleared when that view
            // loses focus.
            this.activity.focusedView = view;
            return;
        }
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
    }
}
