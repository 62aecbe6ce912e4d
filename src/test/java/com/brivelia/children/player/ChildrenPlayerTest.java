/*
 * Robolectric tests drive ChildrenPlayer against StubServer, using LooperSupport's advance, find,
 * key and waitFor to move time, find panels and press keys. open() builds the intent with uuid,
 * setNum, position, a fixed title and type, and runs the full lifecycle. It stores the controller
 * and the player in fields the other helpers read, so it must run first. Most tests wait until a
 * given episode is playing, then move virtual time or press keys and read the player's getters or
 * the panels found in its decor view. Together the tests cover resume position, play modes,
 * episode paging, seeking, pausing, settings, play records, favourites and error handling.
 */
package com.brivelia.children.player;

import static com.brivelia.children.LooperSupport.advance;
import static com.brivelia.children.LooperSupport.find;
import static com.brivelia.children.LooperSupport.key;
import static com.brivelia.children.LooperSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivelia.children.R;
import com.brivelia.children.activitys.ChildrenPlayer;
import com.brivelia.children.widget.SeekThumb;
import com.brivelia.dev.common.media.VideoView;
import com.brivelia.stub.server.StubServer;

import net.myvst.v2.extra.media.model.MediaItem;
import net.myvst.v2.extra.media.model.MediaModel;
import net.myvst.v2.extra.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The video player against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChildrenPlayerTest {

	/**
	 * The controller lets tests pause and resume the player.
	 */
	private ActivityController<ChildrenPlayer> controller;
	private ChildrenPlayer player;

	@Before
	public void setUp() {
		// Started before each test. noServerClosesThePlayer stops it and restores it itself.
		StubServer.start();
	}

	private ChildrenPlayer open(String uuid, int setNum, int position, int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildrenPlayer.class);
		intent.putExtra("uuid", uuid);
		intent.putExtra("setNum", setNum);
		intent.putExtra("position", position);
		intent.putExtra("title", "t");
		intent.putExtra("type", type);
		controller = Robolectric.buildActivity(ChildrenPlayer.class, intent).setup();
		player = controller.get();
		return player;
	}

	private void waitPlaying(int setNum) {
		// Requires playback and the expected episode number together, so a brief start of a
		// different episode does not satisfy the wait.
		waitFor(() -> player.isPlaying() && player.getCurrentVideoSet().setNum == setNum);
	}

	private <T extends View> T shown(Class<T> type) {
		// Searches the whole decor view tree by class, which covers the overlay panels shown over
		// the video.
		return find(player.getWindow().getDecorView(), type);
	}

	private static String thumbText(PlayerOverlayView overlay) {
		try {
			// Reads SeekThumb's private text field by name. Any reflective failure becomes an
			// AssertionError, so the test fails instead of erroring.
			java.lang.reflect.Field text = SeekThumb.class.getDeclaredField("text");
			text.setAccessible(true);
			return text.get(overlay.progressThumb).toString();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

		private PopupWindow loadingPopup() {
		// The most recent popup the application showed, used here as the loading indicator.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void playsTheEpisodeFromTheSavedPosition() {
		// Episode 3 from 10000 ms, with type 1.
		open("v32", 3, 10000, 1);
		waitPlaying(3);
		// The URL may resolve before the test looks, so it checks that loading was shown and is gone.
		assertNotNull("loading shows while the URL resolves", loadingPopup());

		assertEquals("alpha", player.getCurrentSite());
		assertEquals(3, player.getQuality());
		assertEquals(60000, player.getDuration());
		// Playback resumes at or after the saved 10000 ms.
		assertTrue(player.getCurrentPosition() >= 10000);
		assertFalse(loadingPopup().isShowing());
		assertEquals("小熊过冬 第3集", player.getPlayingTitle().toString());

		// 5000 ms of virtual time carries playback from at least 10000 to at least 15000.
		advance(5000);
		assertTrue(player.getCurrentPosition() >= 15000);
	}

	@Test
	public void listOrderPlaysTheNextEpisodeThenCloses() {
		open("v36", 1, 0, 1);
		waitPlaying(1);
		// Type 1 selects play mode 2, list order.
		assertEquals(2, player.getPlayMode());

		// 40000 ms passes the end of episode 1, and episode 2 starts. 40000 more ends episode 2,
		// and the player finishes, so episode 2 is the last of v36.
		advance(40000);
		waitPlaying(2);
		advance(40000);
		assertTrue(player.isFinishing());
	}

	@Test
	public void listCycleWrapsAndSingleCycleRepeats() {
		open("v36", 2, 0, 0);
		waitPlaying(2);
		// Type 0 selects play mode 0, list cycle. The end of episode 2 wraps to episode 1.
		assertEquals(0, player.getPlayMode());

		advance(40000);
		waitPlaying(1);

		// Mode 1 repeats the current episode: after it ends, episode 1 plays again and the player
		// stays open.
		player.setPlayMode(1);
		advance(40000);
		waitFor(() -> player.isPlaying());
		assertEquals(1, player.getCurrentVideoSet().setNum);
		assertFalse(player.isFinishing());
	}

	@Test
	public void episodePanelLoadsMorePagesAndPlaysTheChosenEpisode() {
		open("v32", 1, 0, 1);
		waitPlaying(1);
		// Only the first page of 20 episodes is loaded, while the panel header reports 25 in
		// total.
		assertEquals(20, player.getVideoSets().size());

		key(player, KeyEvent.KEYCODE_DPAD_DOWN);
		VideoSetControl panel = shown(VideoSetControl.class);
		assertNotNull(panel);
		ListView list = panel.findViewById(R.id.lv_video_set);
		assertEquals(20, list.getCount());
		assertEquals("(25集)", ((TextView) panel.findViewById(R.id.setNo)).getText().toString());

		// Selecting row 18, near the end of the loaded list, fetches the next page, and the list
		// grows to 25.
		list.setSelection(18);
		waitFor(() -> list.getCount() == 25);
		assertEquals(25, player.getVideoSets().size());

		// Row 22 is episode 23 (row index plus one). The idle lets the selection settle before
		// ENTER plays it.
		list.setSelection(22);
		shadowOf(Looper.getMainLooper()).idle();
		key(player, KeyEvent.KEYCODE_ENTER);
		waitPlaying(23);
	}

	@Test
	public void episodePanelOnTheLastPageLoadsTheEarlierOne() {
		open("v32", 25, 0, 1);
		waitPlaying(25);
		// Opening at episode 25 loads only its own page, episodes 21 to 25.
		assertEquals(5, player.getVideoSets().size());

		key(player, KeyEvent.KEYCODE_DPAD_UP);
		ListView list = shown(VideoSetControl.class).findViewById(R.id.lv_video_set);
		// Selecting row 2, near the top, fetches the earlier page, so the list starts at episode 1
		// again.
		list.setSelection(2);
		waitFor(() -> list.getCount() == 25);
		assertEquals(1, ((net.myvst.v2.extra.media.model.VideoSetInfo) player.getVideoSets().get(0)).setNum);
	}

	@Test
	public void seekPanelShowsInfoAndMovesInSteps() {
		open("v32", 3, 0, 1);
		waitPlaying(3);
		advance(4000);

		// The first RIGHT only opens the seek panel. Its thumb shows the current playing time.
		key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		PlayerOverlayView overlay = shown(PlayerOverlayView.class);
		assertNotNull(overlay);
		assertEquals("小熊过冬 第3集", ((TextView) overlay.findViewById(R.id.title)).getText().toString());
		assertEquals("超清", ((TextView) overlay.findViewById(R.id.quality)).getText().toString());
		// The duration 60000 ms is formatted as 01:00.
		assertEquals("01:00", ((TextView) overlay.findViewById(R.id.duration)).getText().toString());
		long playing = player.getCurrentPosition();
		assertTrue(playing >= 4000);
		assertEquals("the thumb shows the playing time", CommonUtils.formatTime(playing), thumbText(overlay));

		// Each further RIGHT adds 20000 ms to the target: two presses give playing + 40000.
		key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("the thumb shows the target", CommonUtils.formatTime(playing + 40000), thumbText(overlay));
		// The seek is held back while keys arrive. 1000 ms after the last press the bar rests and
		// playback jumps to the target.
		assertTrue("the position waits until the bar rests", player.getCurrentPosition() < playing + 1000);
		advance(1000);
		waitFor(() -> player.getCurrentPosition() >= 40000);
		assertTrue(player.isPlaying());
	}

	@Test
	public void enterPausesBehindTheStopScreenAndResumes() {
		open("v32", 3, 0, 1);
		waitPlaying(3);

		// ENTER pauses and shows the stop screen. Over 3000 ms the position does not move.
		key(player, KeyEvent.KEYCODE_ENTER);
		assertFalse(player.isPlaying());
		assertNotNull("the stop screen shows", shown(PlayerOverlayView.class));
		long paused = player.getCurrentPosition();
		advance(3000);
		assertEquals(paused, player.getCurrentPosition());

		key(player, KeyEvent.KEYCODE_ENTER);
		assertTrue(player.isPlaying());

		// With the seek panel focused, ENTER pauses playback and does not also toggle it back.
		key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		key(player, KeyEvent.KEYCODE_ENTER);
		assertFalse("the focused seek panel pauses once", player.isPlaying());
	}

	@Test
	public void settingsPanelWritesTheFavouriteAndSwitchesSiteAndQuality() {
		open("v32", 2, 0, 1);
		waitPlaying(2);

		key(player, KeyEvent.KEYCODE_MENU);
		SettingControl settings = shown(SettingControl.class);
		assertNotNull(settings);
		ListView options = settings.findViewById(R.id.lv_video_setting);
		// The remote reaches the options: the panel holds the D-pad instead of opening the seek panel.
		key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(options.hasFocus());
		assertNotNull(shown(SettingControl.class));
		// Option 1 of the favourite item stores a favourite with favorite 1 and recordType 1 for
		// user -1.
		settings.showOptions(settings.favItem);
		options.performItemClick(null, 1, 1);
		MediaItem favourite = MediaModel.getInstance(player).getFavorite("v32", "-1");
		assertEquals(1, favourite.favorite);
		assertEquals(1, favourite.recordType);
		assertTrue(player.isFavorite());

		// Two sites are offered. Choosing the second switches playback to beta, which lacks
		// quality 3, so its best quality, 2, is used.
		settings.showOptions(settings.platformItem);
		assertEquals(2, options.getCount());
		options.performItemClick(null, 1, 1);
		waitFor(() -> "beta".equals(player.getCurrentSite()) && player.isPlaying());
		assertEquals("beta has no quality 3: its best is taken", 2, player.getQuality());

		// Option 1 of the quality list switches to quality 1 and playback resumes.
		settings.showOptions(settings.qualityItem);
		options.performItemClick(null, 1, 1);
		waitFor(() -> player.getQuality() == 1 && player.isPlaying());
	}

	@Test
	public void pauseSavesThePlayRecord() {
		open("v32", 2, 0, 1);
		waitPlaying(2);
		advance(12000);

		// Pausing saves the episode, the site, a position of at least 12000 and the 45000 ms
		// duration.
		controller.pause();
		MediaItem record = MediaModel.getInstance(player).queryItem("v32", "-1");
		assertNotNull(record);
		assertEquals(2, record.setNum);
		assertEquals("alpha", record.site);
		assertTrue(record.position >= 12000);
		assertEquals(45000, record.duration);

		// 25000 ms more brings playback to about 37000 of 45000, within the last 10 s, so the
		// saved position is 0.
		controller.resume();
		advance(25000);
		controller.pause();
		assertEquals("a record in the last 10 s restarts the episode", 0,
				MediaModel.getInstance(player).queryItem("v32", "-1").position);
	}

	@Test
	public void typeZeroSavesNoRecordAndFavouritesTheEpisode() {
		open("v36", 2, 0, 0);
		waitPlaying(2);
		advance(5000);
		controller.pause();
		// Type 0 saves no play record on pause.
		assertNull(MediaModel.getInstance(player).queryItem("v36", "-1"));

		// The favourite is saved per episode, and its title joins the programme name and the
		// episode name with ###.
		player.setFavorite(true);
		MediaItem favourite = MediaModel.getInstance(player).getSetFavorite("v36", "-1", 2);
		assertEquals(1, favourite.favorite);
		assertEquals("小火车嘟嘟###小火车嘟嘟 2", favourite.title);
	}

	@Test
	public void errorsTryTheNextSiteThenTheOtherDecoderThenClose() {
		open("v03", 1, 0, 1);
		waitPlaying(1);
		// v03's first site fails, so playback starts on alpha.
		assertEquals("the broken first site is passed over", "alpha", player.getCurrentSite());

		// On the other decoder the sites are tried again: broken, then alpha plays.
		player.onError(null, 1, 0);
		waitFor(() -> player.isPlaying() && "alpha".equals(player.getCurrentSite()));

		// A second error leaves nothing more to try. The player shows play_error_txt and finishes.
		player.onError(null, 1, 0);
		waitFor(() -> player.isFinishing());
		assertEquals(player.getString(R.string.play_error_txt), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noServerClosesThePlayer() {
		StubServer.stop();
		// The finally block starts the server again even when an assertion fails.
		try {
			open("v32", 1, 0, 1);
			waitFor(() -> player.isFinishing());
			assertEquals("获取影片信息失败", ShadowToast.getTextOfLatestToast());
		} finally {
			StubServer.start();
		}
	}
}
