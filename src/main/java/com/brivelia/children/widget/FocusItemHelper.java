/*
 * Draws one shared focus frame over a parent layout and moves it onto whichever item is focused.
 * The first attach call inflates the frame, sizes its inner child to the item grown by the scale
 * factor, and adds it to the parent. A one-shot layout listener then snaps the frame onto the item
 * once its position is known. Later moves go through moveFocusToView or moveFocusTo, which both
 * end in animateFocusTo. The scale field is shared by the frame sizing and getScalePadding.
 */
package com.brivelia.children.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import com.brivelia.children.R;

public class FocusItemHelper{
	private ViewGroup focusView;
	private float scale = 1.1f;
	/**
	 * Gives the extra margin on each side that scaling a box by the current factor needs; with
	 * scale 1.1 and width 200, x is (0.1*200/2) = 10.
	 */
	public Rect getScalePadding(int width,int height){
		int x = (int) ((scale-1)*width/2);
		int y = (int)((scale-1)*height/2);
		return new Rect(x,y,x,y);
	}
	
	public void attachFocusViewWithBackground(Context context,ViewGroup parent,View item,int resid){
		// The frame is built once; later calls do nothing, so their item and resid arguments are
		// ignored.
		if(focusView == null){
			focusView = (ViewGroup) View.inflate(context,R.layout.app_focusitem_child, null);
			focusView.setBackgroundResource(0);
			ViewGroup.LayoutParams fsParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			View innerView = focusView.getChildAt(0);
			ViewGroup.LayoutParams params = innerView.getLayoutParams();
			Rect rect;
			if(item instanceof ChildShadowImageView){
				rect = ((ChildShadowImageView)item).getShadowPadding();
			}else
				rect = new Rect();
			// Example: a 200-wide item with scale 1.1 and 10 px of shadow padding on each side
			// gives 220-10-10 = 200.
			params.width = (int)(item.getWidth()*scale-rect.left-rect.right);
			params.height = (int)(item.getHeight()*scale-rect.top-rect.bottom);
			innerView.setLayoutParams(params);
			// The inner view's offset is unknown until layout runs, so the first positioning waits
			// for the listener.
			innerView.getViewTreeObserver().addOnGlobalLayoutListener(new FocusLayoutListener(this, innerView,item));
			// attachFocusView passes -1, which selects the default focus background.
			if(-1!=resid){
				focusView.setBackgroundResource(resid);
			}else
				focusView.setBackgroundResource(R.drawable.bg_children_focus);
			focusView.setLayoutParams(fsParams);
			parent.addView(focusView);
		}
		
	}

	public void attachFocusView(Context context,ViewGroup parent,View item){
		attachFocusViewWithBackground(context, parent, item, -1);
	}
	public void scaleView(View target,float scale){
		scaleViewWithDuration(target, scale, 200);
	}
	
	public void scaleViewWithDuration(View target,float scale,int duration){
		if(target!=null){
			ViewPropertyAnimator anim = target.animate();
			// A zero duration cancels any running animation first, so it cannot overwrite the
			// scale set right away.
			if(duration == 0){
				anim.cancel();
				target.setScaleX(scale);
				target.setScaleY(scale);
			}else{
				anim.scaleX(scale);
				anim.scaleY(scale);
				anim.setDuration(duration);
				anim.start();
			}
		}
	}
	
	public void moveFocusToView(View target,int duration){
		if(target!=null){
			int[] location = new int[2];
			target.getLocationInWindow(location);
			// For shadowed images the frame targets the image area inside the shadow padding, not
			// the view's outer corner.
			if(target instanceof ChildShadowImageView){
				Rect rect = ((ChildShadowImageView)target).getShadowPadding();
				moveFocusTo(target.getWidth(),target.getHeight(),location[0]+rect.left,location[1]+rect.top,duration);
			}else
				moveFocusTo(target.getWidth(),target.getHeight(),location[0],location[1],duration);
		}
	}
	
	public void moveFocusRelative(int dx,int dy,int duration){
		if(focusView!=null){
			int[] location = new int[2];
			focusView.getLocationInWindow(location);
			// The shift is applied to the frame's current window location, and the frame keeps its
			// own size.
			animateFocusTo(focusView, focusView.getWidth(), focusView.getHeight(), location[0]+dx, location[1]+dy, duration);
		}
	}
	
	public void moveFocusTo(int width,int height,int tox,int toy,int duration){
		if(focusView!=null){
			View innerView =  focusView.getChildAt(0);
			// Subtracting the inner child's offset within the frame makes the inner child, not the
			// frame's corner, land at tox,toy.
			int x = (int) (tox-innerView.getX());
			int y = (int) (toy-innerView.getY());
			animateFocusTo(focusView, width, height, x, y, duration);
		}
	}
	
	/**
	 * x and y are absolute targets. The frame becomes visible at once, before
	 * the move ends.
	 */
	public void animateFocusTo(View focus,int width,int height,int x, int y,int duration){
		ViewPropertyAnimator animator = focus.animate();
		animator.setDuration(duration);
		animator.x(x);
		animator.y(y);
		animator.start();
		focus.setVisibility(View.VISIBLE);
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
	
	public boolean hasFocusView(){
		return focusView!=null;
	}
	
	public boolean isFocusVisible(){
		return hasFocusView()&&focusView.getVisibility() == View.VISIBLE;
	}
	
	public void hideFocusView(){
		// isShown is false unless the frame and all its ancestors are visible, so a hidden frame
		// is left untouched.
		if(hasFocusView()&&focusView.isShown()){
			focusView.clearAnimation();
			focusView.animate().cancel();
			focusView.setVisibility(View.GONE);
		}
	}
}
