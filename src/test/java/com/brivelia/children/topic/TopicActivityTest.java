/*
 * Checks the topic page on a 960×540 landscape TV configuration, with TvBoxResources shadowing
 * resources and StubServer serving topics. TopicTestSupport opens the page and waits for its row.
 * The tests then compare the row with the topic JSON fetched again through the same URL builder
 * and converter, press remote keys through the window, and click items to read the ChildrenPlayer
 * intent. They also read the PageStatReporter log lines.
 */
package com.brivelia.children.topic;

import static com.brivelia.children.LooperSupport.waitFor;
import static com.brivelia.children.topic.TopicTestSupport.focusedIndex;
import static com.brivelia.children.topic.TopicTestSupport.open;
import static com.brivelia.children.topic.TopicTestSupport.openTopic;
import static com.brivelia.children.topic.TopicTestSupport.press;
import static com.brivelia.children.topic.TopicTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivelia.children.R;
import com.brivelia.children.activitys.ChildrenPlayer;
import com.brivelia.children.activitys.TopicActivity;
import com.brivelia.dev.common.data.DataConverter;
import com.brivelia.dev.common.util.VodUrlBuilder;
import com.brivelia.vkey.UserIdProvider;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import net.myvst.v2.extra.media.model.MediaItem;
import net.myvst.v2.extra.media.model.MediaModel;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.brivelia.stub.host.TvBoxResources;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television", shadows = TvBoxResources.class)
public class TopicActivityTest {
	/** t15: v32 is ongoing (更新至25集), v33 complete (全4集). */
	private static final String TOPIC = "t15";
	/** t01 holds twelve videos: a row wider than the screen. */
	private static final String LONG_TOPIC = "t01";

	/**
	 * The expected data is the topic's JSON read through VodUrlBuilder and DataConverter, the same
	 * path the page loads it by.
	 */
	private static JSONObject serverTopic(String uuid) throws Exception {
		return new JSONObject(DataConverter.convert(VodUrlBuilder.buildUrl(uuid)));
	}

	private static boolean posterLoaded(LinearLayout row, int index) {
		ImageView poster = (ImageView) ((ViewGroup) row.getChildAt(index)).getChildAt(0);
		// The poster is the first child of each item, and it counts as loaded only once the image
		// loader has set a RoundedDrawable.
		return poster.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable;
	}

	@Test
	public void showsTheTopicsVideosAndBackgroundFromTheServer() throws Exception {
		TopicActivity activity = openTopic(LONG_TOPIC).get();
		JSONArray videos = serverTopic(LONG_TOPIC).getJSONArray("data");
		LinearLayout row = row(activity);
		// There is one row item per video, in server order and with the server's title.
		assertEquals(videos.length(), row.getChildCount());
		for (int i = 0; i < videos.length(); i++) {
			ViewGroup item = (ViewGroup) row.getChildAt(i);
			assertEquals(videos.getJSONObject(i).getString("title"), ((TextView) item.findViewById(R.id.subject_name)).getText().toString());
		}
		// The first item takes focus when the page opens.
		assertEquals(0, focusedIndex(activity));
		// The first six posters and the topic background arrive through the image loader.
		waitFor(() -> posterLoaded(row, 5));
		// Poster index 6, the seventh, is not loaded yet, because only the first six load at
		// first.
		assertFalse(posterLoaded(row, 6));
		waitFor(() -> {
			Drawable bg = activity.getContentFrame().getBackground();
			// The background counts as loaded once a bitmap 32 pixels wide is set.
			return bg instanceof BitmapDrawable && ((BitmapDrawable) bg).getBitmap().getWidth() == 32;
		});
	}

	@Test
	public void leftAndRightMoveTheFocusAlongTheRowAndDownIsSwallowed() {
		TopicActivity activity = openTopic(LONG_TOPIC).get();
		LinearLayout row = row(activity);
		press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(1, focusedIndex(activity));
		View item = row.getChildAt(1);
		// The focused item is scaled to 1.1 and the item it left goes back to 1.0.
		assertEquals(1.1f, item.getScaleX(), 0.001f);
		assertEquals(1.0f, row.getChildAt(0).getScaleX(), 0.001f);
		View poster = ((ViewGroup) item).getChildAt(0);
		assertTrue(poster.isSelected());
		assertEquals(R.drawable.children_video_bg_selector, shadowOf(poster.getBackground()).getCreatedFromResId());

		// DOWN is consumed, since dispatchKeyEvent returns true, and focus does not move.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
		assertEquals(1, focusedIndex(activity));
		press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, focusedIndex(activity));

		// Past the screen's edge the row scrolls and the posters of the next six items load.
		for (int i = 0; i < 5; i++) {
			press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		assertEquals(5, focusedIndex(activity));
		// Lets the scroll finish before the offset is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(((View) row.getParent()).getScrollX() > 0);
		waitFor(() -> posterLoaded(row, 10));
		// Loading reaches index 10 but not 11.
		assertFalse(posterLoaded(row, 11));
	}

	@Test
	public void enterPlaysFromTheUpdateInfoWithoutARecordAndFromTheRecordWithOne() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TopicActivity activity = openTopic(TOPIC).get();
		JSONObject ongoing = serverTopic(TOPIC).getJSONArray("data").getJSONObject(0);
		assertEquals("更新至25集", ongoing.getString("updateInfo"));

		// Without a record, the ongoing video starts at the episode in its updateInfo (25), with
		// position -1 and type 1.
		row(activity).getChildAt(0).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ChildrenPlayer.class.getName(), intent.getComponent().getClassName());
		assertEquals(ongoing.getString("uuid"), intent.getStringExtra("uuid"));
		assertEquals(ongoing.getString("title"), intent.getStringExtra("title"));
		assertEquals(25, intent.getIntExtra("setNum", -1));
		assertEquals(1, intent.getIntExtra("type", -1));
		assertEquals(-1, intent.getIntExtra("position", -1));

		// "全4集" is complete: it starts from episode 1.
		row(activity).getChildAt(1).performClick();
		assertEquals(1, shadowOf(app).getNextStartedActivity().getIntExtra("setNum", -1));

		// A record for the first video, under the user id the page uses, takes over: its episode 7
		// and position 91000 go into the intent.
		MediaItem record = new MediaItem();
		record.uuid = ongoing.getString("uuid");
		record.userId = UserIdProvider.getUserId(app);
		record.recordType = 0;
		record.setNum = 7;
		record.position = 91000;
		MediaModel.getInstance(app).saveRecord(record);
		row(activity).getChildAt(0).performClick();
		intent = shadowOf(app).getNextStartedActivity();
		assertEquals(7, intent.getIntExtra("setNum", -1));
		assertEquals(91000, intent.getIntExtra("position", -1));
		assertEquals(1, intent.getIntExtra("type", -1));
	}

	@Test
	public void thePlayerIndexExtraIsTheTypeWithoutARecord() {
		// Without a record, the playerIndex extra becomes the type extra; the other test shows 1
		// when it is absent.
		TopicActivity activity = openTopic(TOPIC, new Intent().putExtra("playerIndex", 0)).get();
		row(activity).getChildAt(1).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(0, intent.getIntExtra("type", -1));
	}

	@Test
	public void reportsThePageAndTheTopicJson() throws Exception {
		ShadowLog.clear();
		ActivityController<TopicActivity> controller = openTopic(TOPIC);
		controller.pause();
		StringBuilder log = new StringBuilder();
		// Gathers all PageStatReporter lines into one text to search, and that text also serves as
		// the failure message.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PageStatReporter")) {
			log.append(item.msg).append('\n');
		}
		assertTrue(log.toString(), log.toString().contains("resume topic_page Bundle[{topic_uuid=" + TOPIC + "}]"));
		assertTrue(log.toString(), log.toString().contains("pause topic_page null"));
		// The event line carries the whole topic JSON.
		assertTrue(log.toString(), log.toString().contains("event child_action_subject = " + serverTopic(TOPIC)));
	}

	@Test
	public void anUnknownTopicIsReportedButShowsNoItems() {
		ShadowLog.clear();
		TopicActivity activity = open("no_such_topic");
		// An unknown topic still reports the subject event carrying 90210002, but the row stays
		// empty.
		waitFor(() -> {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PageStatReporter")) {
				if (item.msg.contains("child_action_subject") && item.msg.contains("90210002")) {
					return true;
				}
			}
			return false;
		});
		assertEquals(0, row(activity).getChildCount());
	}
}
