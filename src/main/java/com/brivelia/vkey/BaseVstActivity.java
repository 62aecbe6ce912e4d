/*
 * Common base for the app's activities. onCreate builds a FocusKeyNavigator over the window's
 * content frame, routes its keyword callback to handleKeyword and picks the window background;
 * onResume and onPause call into the navigator in mirrored order around the superclass calls.
 * Subclasses override handleKeyEvent, handleKeyword and needsBackground, whose defaults handle
 * nothing and keep the background.
 */
package com.brivelia.vkey;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * Base of the app's activities: the content frame, the key and keyword hooks and the background
 * switch.
 */
public class BaseVstActivity extends Activity {

	private FocusKeyNavigator keyNavigator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Spoken keys move the focus inside the content frame; other spoken words go to handleKeyword.
		keyNavigator = new FocusKeyNavigator(this, getContentFrame()) {
			@Override
			protected boolean a(String words) {
				return handleKeyword(words);
			}
		};
		// Pages without a background (the players) get a black window behind their video.
		if (!needsBackground()) {
			getWindow().setBackgroundDrawableResource(android.R.color.black);
		}
	}

	// The voice assistant talks to the page in front only.
	@Override
	protected void onResume() {
		super.onResume();
		// keyNavigator is set in onCreate, which always runs before onResume.
		keyNavigator.d();
	}

	@Override
	protected void onPause() {
		keyNavigator.e();
		super.onPause();
	}

	/**
	 * The frame that holds the content view.
	 */
	public FrameLayout getContentFrame() {
		return (FrameLayout) findViewById(android.R.id.content);
	}

	/**
	 * The window's decor view.
	 */
	public FrameLayout getDecorLayout() {
		return (FrameLayout) getWindow().getDecorView();
	}

	/**
	 * A key that reaches the page from outside its views; true when handled.
	 */
	public boolean handleKeyEvent(KeyEvent event) {
		// Default for pages that take no outside keys.
		return false;
	}

	/**
	 * A spoken keyword; true when the page acted on it.
	 */
	public boolean handleKeyword(String keyword) {
		return false;
	}

	public boolean needsBackground() {
		return true;
	}
}
