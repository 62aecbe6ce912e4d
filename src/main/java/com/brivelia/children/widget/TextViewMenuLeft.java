/*
 * Left-side menu entry that shows a title plus a spelling line. The spelling line is hidden until
 * the entry is focused. The constructor inflates the child layout and applies text from XML
 * attributes. onAttachedToWindow sets the hidden starting pose. animateFocus then slides the
 * content block and grows or shrinks the spelling line, and applyBackgroundState swaps the
 * background and text colours for the states 0, 1 and 2. The built-in focus callback is left
 * empty, so all focus visuals depend on callers invoking these methods.
 */
package com.brivelia.children.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.brivelia.autofitviews.RelativeLayout;
import com.brivelia.children.R;
import com.brivelia.children.StyleableAttrs;
import com.brivelia.dev.common.util.ScreenUtil;

public class TextViewMenuLeft extends RelativeLayout {

    private RelativeLayout contentLayout;
	private TextView  titleView;
	private TextView spellingView;
	private boolean focused = false;
	private Interpolator interpolator = new AccelerateDecelerateInterpolator();
	private AnimatorSet focusAnimator;
	/**
	 * Static, so every instance shares it, and each constructor sets it back to 14. It is scaled
	 * for the screen before use as a vertical offset.
	 */
	private static  int offset = 14;
	public TextViewMenuLeft(Context context) {
		this(context,null);
	}
	
	public TextViewMenuLeft(Context context,AttributeSet attrs){
		this(context,attrs,0);
	}
	
	public TextViewMenuLeft(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		inflate(context, R.layout.text_view_menu_left_child, this);
		offset = 14;
		// This is the starting background; applyBackgroundState later replaces it.
		setBackgroundResource(R.drawable.children_music_sel);
		titleView = (TextView) findViewById(R.id.txtTitle);
		spellingView = (TextView)findViewById(R.id.txtSpelling);
        contentLayout = (RelativeLayout)findViewById(R.id.rLayout);
		if(attrs!=null){
			// Title and spelling are optional attributes; when one is absent, the text from the
			// inflated layout stays.
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.TextViewMenuLeft);
			CharSequence title=  a.getString(StyleableAttrs.TextViewMenuLeft_txtTitle);
			CharSequence spelling = a.getString(StyleableAttrs.TextViewMenuLeft_txtSpelling);
			if(title!=null){
				titleView.setText(title);
			}
			if(spelling!=null){
				spellingView.setText(spelling);
			}
			a.recycle();
		}
	}

	/**
	 * 0 is focused (blue text), 1 is unfocused (white text), 2 is the framed variant with white
	 * text; any other value changes nothing.
	 */
	public void applyBackgroundState(int state){
		if(state == 0){
			setBackgroundResource(R.drawable.bg_children_menu_focus);
			spellingView.setTextColor(getContext().getResources().getColor(R.color.menu_blue));
			titleView.setTextColor(getContext().getResources().getColor(R.color.menu_blue));
		}else if (1==state){
			setBackgroundResource(R.drawable.bg_children_menu_norfocus);
			spellingView.setTextColor(0xFFFFFFFF);
			titleView.setTextColor(0xFFFFFFFF);
		}else if(2==state){
			setBackgroundResource(R.drawable.bg_children_menu_kuang);
			spellingView.setTextColor(0xFFFFFFFF);
			titleView.setTextColor(0xFFFFFFFF);
		}
	}

	public void animateFocus(boolean focus){
		// Listeners are removed before end so that ending early fires no callbacks; the next
		// animation then starts from the current end values.
		if(focusAnimator!=null&&focusAnimator.isRunning()){
			focusAnimator.removeAllListeners();
			focusAnimator.end();
			focusAnimator.cancel();
		}
		Log.i("TextViewMenuLeft", "mFocused==" + focused + " focus==" + focus);
		// Repeating the same focus value only stops a running animation and starts nothing new.
		if(focused != focus){
			focused = focus;
			float alpha;
			float scaleY;
			float translateY;
			if(focus){
				// Centres the title-plus-spelling block in contentLayout. Example: height 100,
				// spelling 20, title 30, margin 10 gives 50 - 30 + offset.
				translateY = contentLayout.getHeight()/2.0F  - (spellingView.getHeight()+titleView.getHeight()+((android.widget.RelativeLayout.LayoutParams) spellingView.getLayoutParams()).topMargin)/2.0F+ScreenUtil.scaleSize(getContext(), offset);
				alpha = 1;
				scaleY = 1;
				spellingView.setTextColor(getContext().getResources().getColor(R.color.menu_blue));
				titleView.setTextColor(getContext().getResources().getColor(R.color.menu_blue));
			}else{
				spellingView.setTextColor(0xFFFFFFFF);
				titleView.setTextColor(0xFFFFFFFF);
				// Unfocused, only the title is centred, because the spelling line shrinks to zero
				// height.
				translateY = contentLayout.getHeight()/2.0F - titleView.getHeight()/2.0F+ScreenUtil.scaleSize(getContext(), offset);
				alpha = 0;
				scaleY = 0;
			}
			ObjectAnimator transAnim = ObjectAnimator.ofFloat(contentLayout, "y", new float[]{translateY});
			transAnim.setDuration(125L);
			transAnim.setInterpolator(interpolator);
			ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(spellingView, "scaleY", new float[]{scaleY});
			scaleAnim.setDuration(250L);
			scaleAnim.setInterpolator(interpolator);
			ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(spellingView, "alpha", new float[]{alpha});
			alphaAnim.setDuration(250L);
			alphaAnim.setInterpolator(interpolator);
			focusAnimator = new AnimatorSet();
			// On focus the block moves first (125 ms), then the spelling line grows and fades in
			// after a 125 ms delay. On blur all three animations run together.
			if(focus){
				focusAnimator.play(transAnim);
				focusAnimator.play(scaleAnim).with(alphaAnim).after(125L);
			}else{
				focusAnimator.play(transAnim).with(scaleAnim).with(alphaAnim);
			}
			focusAnimator.start();
		}
	}
	
	public void setSpelling(int resid){
		spellingView.setText(resid);
	}
	
	public void setSpelling(CharSequence text){
		spellingView.setText(text);
	}

	
	public void setTitle(int resid){
		titleView.setText(resid);
	}
	
	public void setTitle(CharSequence text){
		titleView.setText(text);
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// This is the unfocused resting pose: spelling invisible and flattened, and the block
		// pushed down by the offset plus half the title text size.
		spellingView.setAlpha(0);
		spellingView.setScaleY(0);
		contentLayout.setY(ScreenUtil.scaleSize(getContext(), offset)+(int)(titleView.getTextSize()/2));
	}
	
	// Default focus handling is intentionally suppressed.
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
	}
}
