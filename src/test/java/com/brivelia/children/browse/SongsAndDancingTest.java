/*
 * Robolectric tests drive the SongsAndDancing category browser against StubServer on a 960x540
 * landscape screen. Each test starts or stops StubServer and opens the screen through open().
 * open() stores the controller and the activity in fields that every helper reads, so it must run
 * before any helper. Pages load off the main thread and post their results back, so assertions
 * that depend on loaded data go through waitFor. Remote presses go through key(), which also
 * performs the focus search a TV box would do. The checks read the left menu, the video and topic
 * grids, the page text, toasts, logs and the intents the screen starts.
 */
package com.brivelia.children.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.HandlerThread;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivelia.children.R;
import com.brivelia.children.activitys.ChildrenPlayer;
import com.brivelia.children.activitys.SongsAndDancing;
import com.brivelia.children.activitys.TopicActivity;
import com.brivelia.children.bean.ChildVideoItem;
import com.brivelia.children.bean.Topic;
import com.brivelia.children.kankan.wheel.WheelView;
import com.brivelia.children.widget.PageScrollGridView;
import com.brivelia.stub.server.StubServer;

import net.myvst.v2.extra.media.model.MediaItem;
import net.myvst.v2.extra.media.model.MediaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The category browser against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class SongsAndDancingTest {

	/**
	 * Kept so tests can deliver a new intent and drive pause, stop and destroy. screen is the
	 * activity it built.
	 */
	private ActivityController<SongsAndDancing> controller;
	private SongsAndDancing screen;

	/**
	 * Polls up to 300 rounds. Each round moves the main looper 50 ms of virtual time and sleeps 10
	 * ms of real time, so the limit is about 15 s virtual and 3 s real. The final assert fails the
	 * test if the condition never held.
	 */
	static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			try {
				// The real sleep gives worker threads time to finish their fetch. Idling the
				// looper only moves the virtual clock and runs messages that are already posted.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * page_name repeats content. playerIndex is passed through unchanged (0 for erge, 1 for
	 * donghua in these tests).
	 */
	private static Intent intent(String content, String uuid, int playerIndex) {
		return new Intent(RuntimeEnvironment.getApplication(), SongsAndDancing.class).putExtra("content", content)
				.putExtra("uuid", uuid).putExtra("page_name", content).putExtra("playerIndex", playerIndex);
	}

	private SongsAndDancing open(String content, String uuid, int playerIndex) {
		// setup() runs create, start, resume and visible, so the first page fetch begins inside
		// this call.
		controller = Robolectric.buildActivity(SongsAndDancing.class, intent(content, uuid, playerIndex)).setup();
		screen = controller.get();
		return screen;
	}

	private SongsAndDancing openErge() {
		StubServer.start();
		open("儿歌舞蹈", "erge", 0);
		// Returns only once the video grid's adapter holds 12 items. Later tests count a page
		// append from this baseline (12 to 24).
		waitFor(() -> count(grid()) == 12);
		return screen;
	}

	/** A remote key; the D-pad moves the focus when no view takes it, as the box does. */
	private void key(int code) {
		// Whether the activity consumed ACTION_DOWN decides whether the manual focus search below
		// runs. ACTION_UP is sent only to complete the press.
		boolean handled = screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		// Maps the four D-pad codes to View.FOCUS_* directions. Any other key, such as MENU, ENTER
		// or BACK, gives 0 and never moves focus.
		int direction = code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
				: code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
		View focused = screen.getWindow().getDecorView().findFocus();
		// No search runs when the activity handled the key, the key has no direction, or nothing
		// holds focus. For example, RIGHT from a menu row the activity ignores searches right and
		// focuses the grid.
		View target = handled || direction == 0 || focused == null ? null : focused.focusSearch(direction);
		if (target != null) {
			target.requestFocus(direction);
		}
		// Lets posted focus changes and animation steps run before the caller asserts.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
	}

	private PageScrollGridView grid() {
		return screen.findViewById(R.id.gridview);
	}

	private PageScrollGridView topics() {
		return screen.findViewById(R.id.topicGridView);
	}

	private ListView menu() {
		return screen.findViewById(R.id.img_left_filter);
	}

	/**
	 * Returns -1 for a missing view or adapter. Conditions such as count(grid()) == 12 then stay
	 * false while loading, instead of throwing.
	 */
	private static int count(android.widget.AdapterView<?> view) {
		return view == null || view.getAdapter() == null ? -1 : view.getAdapter().getCount();
	}

	private String pageText() {
		return ((TextView) screen.findViewById(R.id.txtPageNum)).getText().toString();
	}

	private void chooseRow(int position) {
		ListView menu = menu();
		// Passes position as both position and id. getChildAt gives null when that row is not laid
		// out.
		menu.performItemClick(menu.getChildAt(position), position, position);
	}

	/**
	 * The shadow hands out each started intent once, so successive calls return successive
	 * intents, or null when none are left.
	 */
	private Intent nextStarted() {
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void headerAndLeftMenuFromThePageData() {
		StubServer.start();
		open("儿歌舞蹈", "erge", 0);
		ImageView title = screen.findViewById(R.id.imgMenuTitle);
		// The menu must hold three rows before its children are read.
		waitFor(() -> count(menu()) == 3);
		// The loading popup was shown while fetching, and hidden with the answer.
		PopupWindow loading = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(loading.getContentView() instanceof ProgressBar);
		assertFalse(loading.isShowing());
		View row = menu().getChildAt(0);
		assertEquals("热门儿歌", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("remenerge", ((TextView) row.findViewById(R.id.txtSpelling)).getText().toString());
		// The first row is selected without any key press.
		assertEquals(0, menu().getSelectedItemPosition());
		// The first row, selected for 500 ms, loads its videos.
		waitFor(() -> count(grid()) == 12);
		assertEquals("小星星", ((ChildVideoItem) grid().getAdapter().getItem(0)).title);
		// The page's icon (a 32x32 server image) replaces the title image.
		waitFor(() -> ((BitmapDrawable) title.getDrawable()).getBitmap().getWidth() == 32);
	}

	/**
	 * Returns null until the first row is laid out, so waitFor keeps polling instead of failing on
	 * a null child.
	 */
	private String firstRow() {
		View row = menu().getChildAt(0);
		return row == null ? null : ((TextView) row.findViewById(R.id.txtTitle)).getText().toString();
	}

	@Test
	public void anotherCategoryIntentShowsItsPageAndDestroyEndsTheWorkThread() throws InterruptedException {
		openErge();
		// Delivers the donghua intent to the running activity. The menu and the grid must switch
		// to that page's rows and videos.
		controller.newIntent(intent("动画片", "donghua", 1));
		waitFor(() -> "热播动画".equals(firstRow()));
		waitFor(() -> count(grid()) > 0 && "小熊过冬".equals(((ChildVideoItem) grid().getAdapter().getItem(0)).title));
		key(KeyEvent.KEYCODE_MENU);
		// MENU must still open the filter wheels on the page that was switched in.
		waitFor(() -> screen.findViewById(R.id.wheel_view0) != null && screen.findViewById(R.id.wheel_view0).isShown());
		// Reads the private field by name, so a rename breaks this test rather than the app.
		HandlerThread work = ReflectionHelpers.getField(screen, "workThread");
		controller.pause().stop().destroy();
		// Waits at most 2 s. The assertion then requires the thread to have ended after destroy.
		work.join(2000);
		assertFalse(work.isAlive());
	}

	@Test
	public void videoGridShowsCardsFocusAndPages() {
		openErge();
		waitFor(() -> grid().getChildCount() > 0);
		View card = grid().getChildAt(0);
		assertEquals("小星星", ((TextView) card.findViewById(R.id.video_name)).getText().toString());
		assertEquals("8.7分", ((TextView) card.findViewById(R.id.video_mark)).getText().toString());
		// The ticket badge shows on the first card and the super-HD badge on the second, following
		// each item's data.
		assertEquals(View.VISIBLE, card.findViewById(R.id.video_ticket).getVisibility());
		assertEquals(View.VISIBLE, grid().getChildAt(1).findViewById(R.id.video_superHD).getVisibility());
		// The card is padded evenly for its 1.1 focus scale.
		assertEquals(card.getPaddingLeft(), card.getPaddingRight());
		assertEquals(card.getPaddingTop(), card.getPaddingBottom());
		// 25 videos at 10 a screen: 3 pages.
		assertEquals(screen.getString(R.string.total_page_number, 3), pageText());
		// RIGHT takes focus from the left menu into the grid, either through the activity or
		// through key()'s focus search.
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(grid().hasFocus());
		waitFor(() -> card.getScaleX() == 1.1f);
		// DOWN on the last visible row scrolls a page; at the end of the list the next page is appended.
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		// Up to three more DOWN presses, and only while the grid still holds 12 items. How many
		// presses reach the last visible row depends on where focus landed, and the loop stops as
		// soon as an append has grown the list.
		for (int i = 0; i < 3 && count(grid()) == 12; i++) {
			key(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		waitFor(() -> count(grid()) == 24);
		// A later scroll that no page key asked for leaves the selection where it is.
		int selected = grid().getSelectedItemPosition();
		// A 1 px scroll over 100 ms that no key started. Once it settles, the selected position
		// must be unchanged.
		grid().smoothScrollBy(1, 100);
		waitFor(() -> !grid().isScrolling());
		assertEquals(selected, grid().getSelectedItemPosition());
	}

	@Test
	public void topicGridForATemplateThreeRow() {
		openErge();
		// Row 2 is the topic row. Choosing it hides the video grid and shows the topic grid.
		chooseRow(2);
		waitFor(() -> count(topics()) == 14);
		assertEquals(View.GONE, grid().getVisibility());
		assertEquals(View.VISIBLE, topics().getVisibility());
		// 14 topics at 8 a screen.
		assertEquals(screen.getString(R.string.total_page_number, 2), pageText());
		waitFor(() -> topics().getChildCount() > 2);
		// t03 has an event: its event title shows instead of its title.
		assertEquals("动物专题活动", ((TextView) topics().getChildAt(2).findViewById(R.id.topic_title)).getText().toString());
	}

	@Test
	public void filterMenuAppliesAndClears() {
		openErge();
		// MENU opens the filter wheels, and the first wheel, age, takes focus.
		key(KeyEvent.KEYCODE_MENU);
		WheelView age = screen.findViewById(R.id.wheel_view0);
		assertNotNull(age);
		waitFor(age::isFocused);
		assertEquals("年龄", ((TextView) screen.findViewById(R.id.text_fitler_key_name0)).getText().toString());
		// DOWN on the focused wheel moves it to item 1.
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(1, age.getCurrentItem());
		// RIGHT moves focus to the next wheel, kind.
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		WheelView kind = screen.findViewById(R.id.wheel_view1);
		assertTrue(kind.isFocused());
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		// ENTER applies both wheel values and closes the menu.
		key(KeyEvent.KEYCODE_ENTER);
		// age=3&kind=song: 8 videos on one page, the names in the page text.
		waitFor(() -> count(grid()) == 8);
		assertFalse(age.isShown());
		// Passing the page text as the message shows the actual text if the check fails.
		assertTrue(pageText(), pageText().contains("(0-3岁 儿歌 )"));
		// kind=cartoon matches nothing: the toast and the empty view.
		key(KeyEvent.KEYCODE_MENU);
		// Focus is set on the kind wheel directly, not reached with RIGHT.
		kind.requestFocus();
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_ENTER);
		// The empty-result toast only proves the filtered fetch returned nothing. The sunshine
		// layout is the empty view that goes with it.
		waitFor(() -> screen.getString(R.string.get_fitler_data_empty).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rLayoutShunshine).getVisibility());
		// BACK closes an open menu; another left row clears the filter.
		key(KeyEvent.KEYCODE_MENU);
		// BACK closes the reopened menu.
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(kind.isShown());
		// Choosing another left row drops the filter. Row 1 loads 6 videos, and the page text
		// loses its bracketed filter names.
		chooseRow(1);
		waitFor(() -> count(grid()) == 6 && !pageText().contains("("));
	}

	@Test
	public void serverOffShowsTheErrorAndTheEmptyView() {
		StubServer.start();
		// Starting and then stopping leaves the server down before the screen opens.
		StubServer.stop();
		open("动画片", "donghua", 1);
		waitFor(() -> screen.getString(R.string.get_data_failure).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rLayoutShunshine).getVisibility());
		// The empty view must be animating, not just visible.
		assertNotNull(screen.findViewById(R.id.imgSunshine).getAnimation());
		// No menu rows are built when the fetch fails.
		assertEquals(0, menu().getCount());
		// The title keeps the category's own image (bg_children_menu_donghua).
		ImageView title = screen.findViewById(R.id.imgMenuTitle);
		// Compares the full ARGB value of the top-left pixel of the title drawable.
		assertEquals(0xFF1E88E5, ((BitmapDrawable) title.getDrawable()).getBitmap().getPixel(0, 0));
	}

	@Test
	public void cardsPlayAndTopicsOpen() {
		openErge();
		// Card 1 plays directly. The intent carries the item's uuid, setNum 1, type 0 and its
		// title.
		grid().performItemClick(grid().getChildAt(1), 1, 1);
		Intent play = nextStarted();
		assertEquals(ChildrenPlayer.class.getName(), play.getComponent().getClassName());
		assertEquals("v02", play.getStringExtra("uuid"));
		assertEquals(1, play.getIntExtra("setNum", -1));
		assertEquals(0, play.getIntExtra("type", -1));
		assertEquals("两只老虎", play.getStringExtra("title"));
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PageStatReporter");
		// Only the newest PageStatReporter log line is checked. It must hold the menu row title
		// and the item title as adjacent JSON fields.
		assertTrue(logs.get(logs.size() - 1).msg.contains("\"left_menu\":\"热门儿歌\",\"item_title\":\"两只老虎\""));
		// A play record resumes: its episode and position, type 1.
		MediaItem record = new MediaItem();
		record.uuid = "v03";
		record.type = "8";
		record.title = "t";
		record.setNum = 1;
		record.position = 4000;
		record.userId = "-1";
		MediaModel.getInstance(screen).saveRecord(record);
		grid().performItemClick(grid().getChildAt(2), 2, 2);
		play = nextStarted();
		assertEquals(4000, play.getIntExtra("position", -1));
		assertEquals(1, play.getIntExtra("type", -1));
		// Topics: t02 has uuid2 and plays it, t01 opens its topic page.
		chooseRow(2);
		waitFor(() -> topics().getChildCount() > 2);
		topics().performItemClick(topics().getChildAt(1), 1, 1);
		play = nextStarted();
		assertEquals(ChildrenPlayer.class.getName(), play.getComponent().getClassName());
		assertEquals(((Topic) topics().getAdapter().getItem(1)).getUuid2(), play.getStringExtra("uuid"));
		topics().performItemClick(topics().getChildAt(0), 0, 0);
		Intent topic = nextStarted();
		assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("t01", topic.getStringExtra("uuid"));
	}
}
