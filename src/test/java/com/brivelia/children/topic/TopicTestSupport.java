/*
 * Helpers shared by the topic tests: they open a topic page with StubServer running, press remote
 * keys the way the window receives them, and read the page's row and which item holds focus.
 * open() returns as soon as the activity is resumed, while openTopic() also waits until the row
 * has items. Tests that need the topic data use openTopic(), and the unknown-topic test uses
 * open().
 */
package com.brivelia.children.topic;

import static com.brivelia.children.LooperSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.LinearLayout;

import com.brivelia.children.R;
import com.brivelia.children.activitys.TopicActivity;
import com.brivelia.stub.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens the topic page against the server stand-in, presses keys and reads its row. */
final class TopicTestSupport {
	private TopicTestSupport() {
	}

	/** The topic page, resumed, with the server stand-in running. */
	static TopicActivity open(String uuid) {
		StubServer.start();
		// windowFocusChanged(true) gives the window focus, so views can take focus and keys reach
		// them.
		return Robolectric.buildActivity(TopicActivity.class, new Intent().putExtra("uuid", uuid)).setup().windowFocusChanged(true).get();
	}

	/** A shown topic page: its row has its items. */
	static ActivityController<TopicActivity> openTopic(String uuid) {
		return openTopic(uuid, new Intent());
	}

	static ActivityController<TopicActivity> openTopic(String uuid, Intent intent) {
		StubServer.start();
		ActivityController<TopicActivity> controller = Robolectric.buildActivity(TopicActivity.class,
				intent.putExtra("uuid", uuid)).setup().windowFocusChanged(true);
		LinearLayout row = row(controller.get());
		// Waits for the server data to fill the row; a topic with no items would never get past
		// this.
		waitFor(() -> row.getChildCount() > 0);
		return controller;
	}

	/** A remote key press, through the window as the box delivers it. */
	static void press(Activity activity, int keyCode) {
		ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
		// Dispatching through ViewRootImpl sends the key along the window's input path, including
		// focus search, rather than straight to the activity.
		root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		// Drains the looper so focus moves and posts from the press finish before the caller reads
		// anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static LinearLayout row(TopicActivity activity) {
		return (LinearLayout) activity.findViewById(R.id.lly_list);
	}

	static int focusedIndex(TopicActivity activity) {
		LinearLayout row = row(activity);
		View focus = row.findFocus();
		// Returns -1 when nothing in the row has focus, and also when the focus is deeper than a
		// direct child of the row.
		return focus == null ? -1 : row.indexOfChild(focus);
	}
}
