package com.brivelia.children.topic;

import static com.brivelia.children.topic.TopicTestSupport.focusedIndex;
import static com.brivelia.children.topic.TopicTestSupport.openTopic;
import static com.brivelia.children.topic.TopicTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;

import com.brivelia.children.activitys.ChildrenPlayer;
import com.brivelia.children.activitys.TopicActivity;
import com.brivelia.children.bean.ChildVideoItem;
import com.brivelia.vkey.BaseVstActivity;
import com.brivelia.vkey.VkeyDataLoader;
import com.brivelia.vkey.VkeyEntry;

import java.util.HashMap;

import cn.yunzhisheng.vui.assistant.b.g;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.brivelia.stub.host.TvBoxResources;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television", shadows = TvBoxResources.class)
public class VoiceNavigationTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void say(String words) {
		app.sendBroadcast(new Intent(g.ACTION_VOICE).putExtra(g.EXTRA_TEXT, words));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aSpokenKeyMovesTheFocusAsTheRemoteWould() {
		TopicActivity activity = openTopic("t15").get();
		say("RIGHT");
		assertEquals(1, focusedIndex(activity));
		say("右");
		assertEquals(2, focusedIndex(activity));
		app.sendBroadcast(new Intent(g.ACTION_VOICE).putExtra(g.EXTRA_KEY_CODE, KeyEvent.KEYCODE_DPAD_LEFT));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, focusedIndex(activity));
	}

	@Test
	public void spokenHomeOpensTheLauncherAppOnlyWhenItIsInstalled() {
		Robolectric.buildActivity(BaseVstActivity.class).setup().windowFocusChanged(true);
		shadowOf(app).checkActivities(true);
		say("主页");
		assertNull(shadowOf(app).getNextStartedActivity());

		ComponentName launcher = new ComponentName("net.myvst.v2", "net.myvst.v2.Home");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		say("HOME");
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("net.myvst.v2", started.getPackage());
		assertEquals(Intent.ACTION_MAIN, started.getAction());
	}

	@Test
	public void aSpokenTitlePlaysThatItemOnTheTopicPageAndIsDeclinedElsewhere() {
		ActivityController<TopicActivity> topic = openTopic("t15");
		int last = row(topic.get()).getChildCount() - 1;
		ChildVideoItem item = (ChildVideoItem) row(topic.get()).getChildAt(last).getTag();
		say("没有这一集");
		assertNull(shadowOf(app).getNextStartedActivity());
		say(item.title);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ChildrenPlayer.class.getName(), intent.getComponent().getClassName());
		assertEquals(item.uuid, intent.getStringExtra("uuid"));

		// Another page in front declines the title, and the paused topic page no longer hears it.
		topic.pause();
		Robolectric.buildActivity(BaseVstActivity.class).setup().windowFocusChanged(true);
		say(item.title);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void loadVkeyDataReadsTheStoredEntriesAndNullWhenAbsentOrBroken() {
		assertNull(VkeyDataLoader.loadVkeyData(app));
		store("{\"singer\":{\"mId\":1,\"mFunctionModule\":2,\"singer\":{\"appName\":\"儿歌\",\"packageName\":\"com.example.songs\"}},"
				+ "\"three\":{\"mId\":3,\"mFunctionModule\":4}}");
		HashMap<String, VkeyEntry> data = VkeyDataLoader.loadVkeyData(app);
		assertEquals(2, data.size());
		VkeyEntry singer = data.get("singer");
		assertEquals(1, singer.id);
		assertEquals(2, singer.functionModule);
		assertEquals("儿歌", singer.packages.get("singer").appName);
		assertEquals("com.example.songs", singer.packages.get("singer").packageName);
		assertTrue(data.get("three").packages.isEmpty());
		store("{\"singer\":");
		assertNull(VkeyDataLoader.loadVkeyData(app));
	}

	private void store(String json) {
		app.getSharedPreferences("VkeyShared", Context.MODE_MULTI_PROCESS).edit().putString("vkey_data", json).commit();
	}
}
