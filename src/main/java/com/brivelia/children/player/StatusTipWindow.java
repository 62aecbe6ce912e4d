/*
 * Non-focusable popup centred on an anchor view, showing a view chosen by a state code
 * (1000–1003). It hides itself through TipHideHandler message 1, and setAnchor must be called
 * before anything can show.
 */
package com.brivelia.children.player;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.brivelia.children.R;

public class StatusTipWindow extends PopupWindow{
	
	private View anchorView;
	
	private Context context;
	
	/**
	 * Starts at 0. Passing the same state again skips the rebuild and only shows the window and
	 * restarts the hide timer.
	 */
	private int state=0;
	
	private SparseArray viewCache=new SparseArray();
	
	private Handler hideHandler=new TipHideHandler(this);

	public StatusTipWindow(Context context) {
		this(context, null);
	}

	public StatusTipWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initWindow();
	}

	private void initWindow() {
		setBackgroundDrawable(new BitmapDrawable());
		setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(false);
	}
	
	public void hide(){
		hideHandler.removeMessages(1);
		if(isShowing()){
			dismiss();
		}
	}
	
	/**
	 * Shows for at least 30 minutes; any exception is swallowed.
	 */
	public void showState(int state){
		try{
			showStateFor(state, 1000*60*30);
		}catch(Exception e){
			
		}
	}
	
	public void showStateFor(int state,int duration){
		if(state!=this.state){
			this.state=state;
			View view=(View) viewCache.get(state);

			// An unknown state code leaves view null, and that null is passed to setContentView.
			if(view==null){
				switch(state){
					case 1000:
						view=View.inflate(context, R.layout.ly_window_child, null);
						((ImageView)view).setImageResource(R.drawable.vod_play_nor);
						break;
					case 1001:
						view=View.inflate(context, R.layout.ly_window_child, null);
						((ImageView)view).setImageResource(R.drawable.vod_play_nor);
						break;
					case 1002:
						view=View.inflate(context, R.layout.customer_progressbar_child, null);
						break;
					case 1003:
						view=View.inflate(context, R.layout.customer_progressbar_child, null);
						break;

				}
			}
			// hide also removes the pending hide message before the content is swapped.
			if(isShowing()){
				hide();
			}
			setContentView(view);
		}
		if(!isShowing()){
			// With no anchor the content is swapped but nothing is shown and no timer is set.
			if(anchorView==null){
				return;
			}
			showAtLocation(anchorView, Gravity.CENTER, 0, 0);
		}
		// Two hide messages are queued, after max(duration, 3000) ms and after max(duration, 30
		// minutes). The first one calls hide, which removes the other. For example, duration 5000
		// hides at 5 s, and duration 0 hides at 3 s.
		hideHandler.removeMessages(1);
		hideHandler.sendEmptyMessageDelayed(1, Math.max(duration, 3000));
		hideHandler.sendEmptyMessageDelayed(1, Math.max(duration, 1000*60*30));
	}

	public void setAnchor(View anchorView) {
		this.anchorView=anchorView;
	}

}
