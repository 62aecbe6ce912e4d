/*
 * Drives the play-records activity under Robolectric against the shared MediaModel store. Helpers
 * write rows the way the two players do, open the screen, then press keys, click tabs and grid
 * items, and read back both the views and the store. Each test seeds the store before open(),
 * because the screen reads its lists when it is created and again when it comes back to the
 * foreground. Every interaction is followed by idle() so posted work and toasts settle before the
 * assertions run. The last two tests check the store on its own, without the screen.
 */
package com.brivelia.children.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brivelia.children.R;
import com.brivelia.children.activitys.ChildrenPlayer;
import com.brivelia.children.activitys.PlayRecords;
import com.brivelia.children.activitys.SongsFavsPlayer;

import net.myvst.v2.extra.media.model.MediaItem;
import net.myvst.v2.extra.media.model.MediaModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The play records screen over the store the players write. */
@RunWith(RobolectricTestRunner.class)
public class PlayRecordsTest {

	/**
	 * One week in milliseconds, 7 × 24 × 60 × 60 × 1000 = 604 800 000, which is the cut-off the
	 * delete-week button is checked against.
	 */
	private static final long WEEK = 7L * 24 * 60 * 60 * 1000;

	private Application app;
	private MediaModel model;
	private ActivityController<PlayRecords> controller;
	private PlayRecords screen;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// This is the same store instance the screen reads, so rows written here are the rows it
		// lists.
		model = MediaModel.getInstance(app);
	}

	/** A play record as ChildrenPlayer.savePlayRecord writes it. */
	private MediaItem record(String uuid, String title, int setNum, int position, int duration) {
		MediaItem r = new MediaItem();
		r.uuid = uuid;
		r.type = "8";
		r.title = title;
		r.pic = "http://127.0.0.1:1/img/" + uuid + ".png";
		r.site = "alpha";
		r.setNum = setNum;
		r.status = 0;
		r.duration = duration;
		r.position = position;
		// recordType 0 marks a play record; the favourite helper uses 1 and the per-set favourite
		// in the last test uses 2.
		r.recordType = 0;
		r.userId = "-1";
		// saveRecord keeps one row per video, as storeKeepsOneRecordPerVideoNewestFirst shows, so
		// a second call for the same uuid replaces the earlier episode and position.
		model.saveRecord(r);
		return r;
	}

	/** A whole-video favourite as ChildrenPlayer.setFavorite writes it. */
	private void favorite(String uuid, String title, int on) {
		MediaItem r = new MediaItem();
		r.userId = "-1";
		r.uuid = uuid;
		r.type = "8";
		r.title = title;
		// on is 1 to mark and 0 to unmark; with 0 the row is kept but getFavorites leaves it out.
		r.favorite = on;
		r.pic = "http://127.0.0.1:1/img/" + uuid + ".png";
		r.recordType = 1;
		model.addFavorite(r);
	}

	/** A song favourite as SongsFavsPlayer.setFavorite writes it. */
	private void song(String uuid, int index, String title, int on) {
		MediaItem mi = new MediaItem();
		mi.userId = "-1";
		mi.uuid = uuid;
		mi.type = "8";
		mi.pic = "http://127.0.0.1:1/img/" + uuid + ".png";
		mi.favorite = on;
		mi.platform = 2;
		// A song is found by uuid plus index, so two songs of one video with different indices are
		// separate rows.
		mi.index = index;
		mi.title = title;
		model.save(mi);
	}

	private void open() {
		// setup() takes the activity through create, start and resume, so it has already read the
		// store; the store must be seeded before this call.
		controller = Robolectric.buildActivity(PlayRecords.class).setup();
		screen = controller.get();
		idle();
	}

	private static void idle() {
		// Moves the main looper's clock half a second forward so delayed posts fire, then drains
		// whatever those posts queued in turn.
		ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void key(int code) {
		// Both down and up are sent so a handler on either action reacts, and the idle lets the
		// menu or mode change it posts take effect.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		idle();
	}

	private void tab(int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	private AdapterView<?> grid(int id) {
		return (AdapterView<?>) screen.findViewById(id);
	}

	/** The item count the screen shows in the grid's adapter (the adapter the grid is given). */
	private int shown(int gridId) {
		AdapterView<?> g = grid(gridId);
		// An adapter that was never set counts as zero items, so a grid that has not been filled
		// reads as empty instead of throwing.
		return g.getAdapter() == null ? 0 : g.getAdapter().getCount();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private boolean visible(int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void clickItem(int gridId, int position) {
		AdapterView<?> g = grid(gridId);
		// No item view is passed, and the listener receives the position as both position and id.
		g.performItemClick(null, position, position);
		idle();
	}

	@Test
	public void tabsShowRecordsFavoritesAndEmptySongs() {
		record("v1", "小兔子", 3, 90000, 360000);
		favorite("v2", "大熊", 1);
		open();

		// records tab first: its item with watch progress and the episode label
		assertEquals(1, shown(R.id.gridview));
		// rLayoutShunshine is the empty-list panel; with one record it stays hidden.
		assertFalse(visible(R.id.rLayoutShunshine));
		assertEquals("共1页", text(R.id.txtPageNum));
		View item = grid(R.id.gridview).getAdapter().getView(0, null, grid(R.id.gridview));
		assertEquals("小兔子", ((TextView) item.findViewById(R.id.video_name)).getText().toString());
		// Progress is position over duration as a percentage: 90000 / 360000 × 100 = 25.
		assertEquals(25, ((android.widget.ProgressBar) item.findViewById(R.id.play_position)).getProgress());
		assertEquals("观看至第3集", ((TextView) item.findViewById(R.id.txt_watch_time)).getText().toString());

		tab(R.id.btn_record_favorite);
		assertEquals(1, shown(R.id.gridview));
		assertEquals("大熊", ((MediaItem) grid(R.id.gridview).getAdapter().getItem(0)).title);

		tab(R.id.btn_favorite_nursery_rhymes);
		assertTrue(visible(R.id.gridviewSongs));
		assertFalse(visible(R.id.gridview));
		assertEquals(0, shown(R.id.gridviewSongs));
		// The songs tab is empty, so the empty panel shows, the page label hides and the sun image
		// carries an animation.
		assertTrue(visible(R.id.rLayoutShunshine));
		assertFalse(visible(R.id.txtPageNum));
		assertNotNull(screen.findViewById(R.id.imgSunshine).getAnimation());
	}

	@Test
	public void playFromRecordOpensChildrenPlayerAtSavedPosition() {
		record("v1", "小兔子", 4, 125000, 600000);
		open();
		clickItem(R.id.gridview, 0);

		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ChildrenPlayer.class.getName(), next.getComponent().getClassName());
		assertEquals("v1", next.getStringExtra("uuid"));
		assertEquals(4, next.getIntExtra("setNum", 0));
		assertEquals(125000, next.getIntExtra("position", 0));
		assertEquals("小兔子", next.getStringExtra("title"));
		// From a record the screen always passes type 1 here.
		assertEquals(1, next.getIntExtra("type", 0));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void playSongFavoriteOpensSongsFavsPlayerWithTheSongList() {
		// A play record is stored as well, so the songs grid is checked to hold only the two song
		// favourites.
		record("v9", "记录", 1, 1000, 60000);
		song("s1", 2, "儿歌###第2首", 1);
		song("s2", 5, "儿歌###第5首", 1);
		open();
		tab(R.id.btn_favorite_nursery_rhymes);
		assertEquals(2, shown(R.id.gridviewSongs));
		clickItem(R.id.gridviewSongs, 1);

		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(SongsFavsPlayer.class.getName(), next.getComponent().getClassName());
		// The index extra is the clicked position, and the whole list goes along so the player can
		// move between songs.
		assertEquals(1, next.getIntExtra("index", -1));
		ArrayList<MediaItem> songs = (ArrayList<MediaItem>) next.getSerializableExtra("songFavs");
		assertEquals(2, songs.size());
		assertEquals(songs.get(1).title, next.getStringExtra("title"));
		// The title keeps its "###" separator; the songs player shows only the part before it.
		assertTrue(next.getStringExtra("title").startsWith("儿歌###"));
	}

	@Test
	public void deleteOneRecordThroughTheMenu() {
		// Eleven records make two pages and ten make one, which pins the page size at ten.
		for (int i = 0; i < 11; i++) {
			record("v" + i, "第" + i, 1, 1000, 60000);
		}
		open();
		assertEquals("共2页", text(R.id.txtPageNum));
		// MENU opens the bottom menu; on the records tab it also offers delete-week.
		key(KeyEvent.KEYCODE_MENU);
		assertTrue(visible(R.id.menu_bottom));
		assertTrue(visible(R.id.btn_delete_week));
		screen.findViewById(R.id.btn_delete_one).performClick();
		idle();
		// In delete-one mode a hint shows and focus moves into the grid, so the next click picks
		// the item to remove.
		assertTrue(visible(R.id.text_delete));
		assertTrue(grid(R.id.gridview).hasFocus());

		MediaItem first = (MediaItem) grid(R.id.gridview).getAdapter().getItem(0);
		// In this mode a click deletes instead of playing: a toast shows, the grid loses one item,
		// the row leaves the store and no activity starts.
		clickItem(R.id.gridview, 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(10, shown(R.id.gridview));
		assertEquals("共1页", text(R.id.txtPageNum));
		assertNull(model.queryItem(first.uuid, "-1"));
		assertNull(shadowOf(screen).getNextStartedActivity());

		// BACK first leaves delete mode rather than closing the screen.
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(visible(R.id.text_delete));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void deleteOneSongFavoriteKeepsTheOtherSetsOfThatVideo() {
		song("s1", 2, "儿歌###第2首", 1);
		song("s1", 3, "儿歌###第3首", 1);
		open();
		tab(R.id.btn_favorite_nursery_rhymes);
		key(KeyEvent.KEYCODE_MENU);
		// Delete-week is hidden on the songs tab, because it applies to play records only.
		assertFalse(visible(R.id.btn_delete_week));
		screen.findViewById(R.id.btn_delete_one).performClick();
		idle();
		MediaItem gone = (MediaItem) grid(R.id.gridviewSongs).getAdapter().getItem(0);
		clickItem(R.id.gridviewSongs, 0);

		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shown(R.id.gridviewSongs));
		// The indices are 2 and 3, and 2 + 3 = 5, so 5 - gone.index is the other song's index. The
		// delete therefore works by uuid and index, not by uuid alone.
		assertNull(model.find("s1", "-1", gone.index));
		assertNotNull(model.find("s1", "-1", 5 - gone.index));
	}

	@Test
	public void deleteWeekRemovesOnlyRecordsOlderThanAWeek() {
		record("old", "旧", 1, 1000, 60000);
		record("edge", "七天内", 1, 1000, 60000);
		record("new", "新", 1, 1000, 60000);
		long now = System.currentTimeMillis();
		// old sits one minute past the week and edge one minute inside it, while new keeps its
		// save time; only old crosses the cut-off.
		age("old", now - WEEK - 60000);
		age("edge", now - WEEK + 60000);
		open();
		key(KeyEvent.KEYCODE_MENU);
		screen.findViewById(R.id.btn_delete_week).performClick();
		idle();

		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, shown(R.id.gridview));
		assertNull(model.queryItem("old", "-1"));
		assertNotNull(model.queryItem("edge", "-1"));
	}

	private void age(String uuid, long time) {
		// Sets the stored time column directly to back-date a row, both for the week delete and
		// for the newest-first order.
		model.getWritableDatabase().execSQL("UPDATE media_item SET time=? WHERE uuid=?", new Object[] { time, uuid });
	}

	@Test
	public void deleteAllEmptiesOnlyTheCurrentTab() {
		record("v1", "一", 1, 1000, 60000);
		favorite("v2", "二", 1);
		song("s1", 1, "儿歌###第1首", 1);
		open();
		tab(R.id.btn_record_favorite);
		key(KeyEvent.KEYCODE_MENU);
		screen.findViewById(R.id.btn_delete_all).performClick();
		idle();

		// Delete-all on the favourites tab empties that list and shows the empty panel, while the
		// play record on the other tab stays in the store.
		assertEquals(0, shown(R.id.gridview));
		assertTrue(visible(R.id.rLayoutShunshine));
		assertTrue(model.getFavorites("-1", "8").isEmpty());
		assertEquals(1, model.getRecords("-1", "8").size());

		tab(R.id.btn_favorite_nursery_rhymes);
		key(KeyEvent.KEYCODE_MENU);
		screen.findViewById(R.id.btn_delete_all).performClick();
		idle();
		// Delete-all on the songs tab clears the song favourites and still leaves the record.
		assertTrue(model.getSongFavorites("-1").isEmpty());
		assertEquals(1, model.getRecords("-1", "8").size());
		assertTrue(visible(R.id.rLayoutShunshine));
	}

	@Test
	public void listsAreReadAgainOnReturnAndTheTabStays() {
		favorite("v1", "一", 1);
		open();
		tab(R.id.btn_record_favorite);
		assertEquals(1, shown(R.id.gridview));
		grid(R.id.gridview).requestFocus();

		// Stopping and restarting stand for another activity covering the screen, and the store
		// changes in between.
		controller.pause().stop();
		favorite("v2", "二", 1);
		favorite("v1", "一", 0);
		record("v3", "三", 1, 1000, 60000);
		controller.restart().start().resume();
		idle();

		// v1 is unmarked and v2 added, so only v2 shows; record v3 belongs to the other tab. The
		// favourites tab remains selected after the return.
		assertEquals(1, shown(R.id.gridview));
		assertEquals("v2", ((MediaItem) grid(R.id.gridview).getAdapter().getItem(0)).uuid);
		assertTrue(screen.findViewById(R.id.btn_record_favorite).isSelected());
	}

	@Test
	public void returnFromThePlayerListsEachRecordOnce() {
		record("v1", "一", 1, 1000, 60000);
		record("v2", "二", 1, 1000, 60000);
		open();
		grid(R.id.gridview).requestFocus();
		assertTrue(grid(R.id.gridview).hasFocus());

		controller.pause().stop();
		record("v3", "三", 1, 1000, 60000);
		controller.restart().start().resume();
		idle();

		// The grid shows three items, not five, because the list is read afresh on return rather
		// than appended to the two already shown.
		assertEquals(3, shown(R.id.gridview));
		assertEquals("共1页", text(R.id.txtPageNum));
		assertTrue(screen.findViewById(R.id.btn_animation_record).isSelected());
	}

	@Test
	public void deleteOfAnItemGoneFromTheStoreFails() {
		record("v1", "一", 1, 1000, 60000);
		open();
		// Removes the play records from the store without telling the screen, so the grid still
		// shows the item it read on open.
		model.deleteByType("-1", "8", 0);
		key(KeyEvent.KEYCODE_MENU);
		screen.findViewById(R.id.btn_delete_one).performClick();
		idle();
		clickItem(R.id.gridview, 0);
		// The delete finds nothing to remove, so it reports failure and the grid keeps its item.
		assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shown(R.id.gridview));
	}

	@Test
	public void storeKeepsOneRecordPerVideoNewestFirst() {
		record("v1", "一", 1, 1000, 60000);
		record("v2", "二", 1, 1000, 60000);
		record("v1", "一", 2, 5000, 60000);
		// v1 is saved twice and the second save replaces the first, leaving two rows; v2 is
		// back-dated one second so v1 comes first.
		age("v2", System.currentTimeMillis() - 1000);
		ArrayList<MediaItem> list = model.getRecords("-1", "8");
		assertEquals(2, list.size());
		assertEquals("v1", list.get(0).uuid);
		// The lookups return the episode and position of the replacing save.
		assertEquals(2, model.findRecord("v1", "-1").setNum);
		assertEquals(5000, model.findMediaItem("v1", "-1").position);
		// Records are filtered by type, and nothing was saved as "5".
		assertTrue(model.getRecords("-1", "5").isEmpty());
	}

	@Test
	public void favoritesOfBothPlayersMeet() {
		favorite("v1", "一", 1);
		// Unmarking keeps the row with favorite 0, and the favourites list leaves it out.
		favorite("v1", "一", 0);
		assertEquals(0, model.getFavorite("v1", "-1").favorite);
		assertTrue(model.getFavorites("-1", "8").isEmpty());

		// ChildrenPlayer's per-set favourite (playType 0) is the song the songs player finds by index
		MediaItem set = new MediaItem();
		set.userId = "-1";
		set.uuid = "s1";
		set.type = "8";
		set.title = "儿歌###第4首";
		set.favorite = 1;
		set.recordType = 2;
		set.setNum = 4;
		model.addFavorite(set);
		// A lookup by index 4 reaches the row saved with setNum 4, so the two players share one
		// key.
		assertEquals(1, model.find("s1", "-1", 4).favorite);
		// When the songs player unmarks the same index, the set favourite turns off and the song
		// favourites become empty.
		song("s1", 4, "儿歌###第4首", 0);
		assertEquals(0, model.getSetFavorite("s1", "-1", 4).favorite);
		assertTrue(model.getSongFavorites("-1").isEmpty());
	}
}
