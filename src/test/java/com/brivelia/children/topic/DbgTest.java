package com.brivelia.children.topic;

import android.content.Intent;
import com.brivelia.children.activitys.TopicActivity;
import com.brivelia.stub.server.StubServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class DbgTest {
	@Test
	public void dbg() {
		TopicTestSupport.tvBox();
		StubServer.start();
		ActivityController<TopicActivity> c = Robolectric.buildActivity(TopicActivity.class, new Intent().putExtra("uuid", "t15")).create();
		c.get().getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener((o, n) -> {
			System.out.println("FOCUS " + o + " -> " + n);
			new Throwable().printStackTrace(System.out);
		});
		System.out.println("STEP start");
		c.start().postCreate(null);
		System.out.println("STEP resume");
		c.resume();
		System.out.println("STEP visible");
		c.visible();
		System.out.println("STEP top");
		c.topActivityResumed(true).windowFocusChanged(true);
		System.out.println("STEP wait");
		TopicTestSupport.waitFor(() -> TopicTestSupport.row(c.get()).getChildCount() > 0);
		android.view.View ch = TopicTestSupport.row(c.get()).getChildAt(0);
		android.view.ViewGroup hsv = (android.view.ViewGroup) TopicTestSupport.row(c.get()).getParent();
		System.out.println("STEP req " + ch.requestFocus() + " foc=" + ch.isFocused() + " fitm=" + ch.isFocusableInTouchMode() + " tm=" + ch.isInTouchMode() + " blocks=" + hsv.getDescendantFocusability() + " " + ((android.view.ViewGroup) hsv.getParent()).getDescendantFocusability() + " tsb=" + hsv.getTouchscreenBlocksFocus() + ((android.view.ViewGroup) hsv.getParent()).getTouchscreenBlocksFocus() + " rowdf=" + TopicTestSupport.row(c.get()).getDescendantFocusability());
		System.out.println("STEP done " + c.get().getCurrentFocus() + " att=" + ch.isAttachedToWindow() + " foc=" + ch.isFocused() + " hsvF=" + hsv.isFocused() + " hsvFocusedChild=" + hsv.getFocusedChild() + " rowFocusedChild=" + TopicTestSupport.row(c.get()).getFocusedChild() + " decorFocus=" + c.get().getWindow().getDecorView().findFocus() + " canFocus=" + ch.isFocusable() + ch.isEnabled() + ch.getVisibility() + " laid=" + ch.isLaidOut());
	}
}
