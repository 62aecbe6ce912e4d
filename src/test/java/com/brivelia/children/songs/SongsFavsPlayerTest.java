/*
 * Exercises the favourite-songs player with StubServer started. open() builds the intent the
 * records page sends, and each test waits until the chosen song is really playing before it
 * presses keys, advances the clock or raises errors. waitPlaying checks the player state, the
 * current song and the loading popup together, because the previous song's stream can still play
 * while the next one resolves. The tests cover the play-order modes, the song panel, seeking and
 * pausing, the settings menu and the fall-back order across sites and decoders.
 */
package com.brivelia.children.songs;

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
import com.brivelia.children.activitys.SongsFavsPlayer;
import com.brivelia.children.bean.VideoPlayInfo;
import com.brivelia.children.player.PlayerOverlayView;
import com.brivelia.children.player.SettingControl;
import com.brivelia.children.player.VideoSetView;
import com.brivelia.stub.server.StubServer;

import java.util.ArrayList;

import net.myvst.v2.extra.media.model.MediaItem;
import net.myvst.v2.extra.media.model.MediaModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The favourite-songs player against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SongsFavsPlayerTest {

	private SongsFavsPlayer player;

	@Before
	public void setUp() {
		// Started before every test, since each one opens the player and the player fetches its
		// songs from it.
		StubServer.start();
	}

	/** Opens the player on the song favourites of the given videos, as the records page does. */
	private void open(int index, String... uuids) {
		ArrayList<MediaItem> songs = new ArrayList<MediaItem>();
		for (String uuid : uuids) {
			MediaItem item = new MediaItem();
			item.uuid = uuid;
			// Every song uses index 1; the songs differ only by uuid.
			item.index = 1;
			// The title has the "video###song" form, and the player shows only the part before
			// "###".
			item.title = "t_" + uuid + "###s_" + uuid;
			item.favorite = 1;
			songs.add(item);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongsFavsPlayer.class);
		intent.putExtra("songFavs", songs);
		intent.putExtra("index", index);
		intent.putExtra("title", songs.get(index).title);
		// setup() resumes the activity, which at once starts resolving and playing songs[index].
		player = Robolectric.buildActivity(SongsFavsPlayer.class, intent).setup().get();
	}

	/** The song is current, its stream plays and the loading popup is gone (the previous song may still play). */
	private void waitPlaying(String uuid) {
		waitFor(() -> player.isPlaying() && uuid.equals(player.getPlayingInfo().uuid) && !loadingPopup().isShowing());
	}

	private <T extends View> T shown(Class<T> type) {
		// Searches the whole decor view, so overlays added to the window are found too.
		return find(player.getWindow().getDecorView(), type);
	}

	private static PopupWindow loadingPopup() {
		// The loading popup is the latest popup the application has shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void playsTheChosenSongFromItsStartTime() {
		open(1, "v01", "v02");
		waitPlaying("v02");

		assertEquals("alpha", player.getCurrentSite());
		assertEquals(3, player.getQuality());
		// Each clip lasts 40 000 ms, and that is the amount the advance(40000) calls below use to
		// play a song to its end.
		assertEquals(40000, player.getDuration());
		assertTrue("v02 starts at its clip's 5 s", player.getCurrentPosition() >= 5000);
		assertEquals("t_v02", player.getPlayingTitle().toString());
		TextView loading = loadingPopup().getContentView().findViewById(R.id.txtPlaying);
		assertEquals("the popup showed while the URL resolved", "正在播放:t_v02", loading.getText().toString());
		assertFalse(loadingPopup().isShowing());
	}

	@Test
	public void listCycleWrapsToTheFirstSong() {
		open(1, "v01", "v02");
		waitPlaying("v02");
		// Mode 0, the default, cycles the list: after the last song (index 1) comes index 0.
		assertEquals(0, player.getPlayMode());

		advance(40000);
		waitPlaying("v01");
	}

	@Test
	public void singleCycleRepeatsAndListOrderClosesAfterTheLast() {
		open(1, "v01", "v02");
		waitPlaying("v02");

		// Mode 1 replays the same song; mode 2 plays the list once and finishes after the last
		// song.
		player.setPlayMode(1);
		advance(40000);
		waitPlaying("v02");
		assertFalse(player.isFinishing());

		player.setPlayMode(2);
		advance(40000);
		waitFor(() -> player.isFinishing());
	}

	@Test
	public void songPanelListsTheFavouritesAndEnterPlaysAnother() {
		open(0, "v01", "v02", "v04");
		waitPlaying("v01");

		// UP opens the song panel, which lists all three favourites and shows their count.
		key(player, KeyEvent.KEYCODE_DPAD_UP);
		VideoSetView panel = shown(VideoSetView.class);
		assertNotNull(panel);
		ListView list = panel.findViewById(R.id.lv_video_set);
		assertEquals(3, list.getCount());
		assertEquals("(3首）", ((TextView) panel.findViewById(R.id.setNo)).getText().toString());

		// DOWN moves from the playing first song to the second, and ENTER plays it.
		key(player, KeyEvent.KEYCODE_DPAD_DOWN);
		key(player, KeyEvent.KEYCODE_ENTER);
		waitPlaying("v02");
	}

	@Test
	public void seekPauseAndResume() {
		open(0, "v01");
		waitPlaying("v01");

		key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertNotNull("the seek panel shows", shown(PlayerOverlayView.class));
		player.seekTo(20000);
		// Draining the looper delivers the seek completion, which hides the popup.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.getCurrentPosition() >= 20000);
		assertFalse("the popup hides when the seek completes", loadingPopup().isShowing());

		// ENTER toggles pause: the position stays put across three seconds of clock, and a second
		// ENTER resumes.
		key(player, KeyEvent.KEYCODE_ENTER);
		assertFalse(player.isPlaying());
		long paused = player.getCurrentPosition();
		advance(3000);
		assertEquals(paused, player.getCurrentPosition());
		key(player, KeyEvent.KEYCODE_ENTER);
		assertTrue(player.isPlaying());
		assertFalse(player.isFinishing());
	}

	@Test
	public void settingsMarkTheSongFavouriteAndSwitchSiteAndQuality() {
		open(0, "v01");
		waitPlaying("v01");
		MediaModel store = MediaModel.getInstance(player);

		// MENU opens the settings; each setting button fills the same options list, and an item
		// click applies that choice.
		key(player, KeyEvent.KEYCODE_MENU);
		SettingControl settings = shown(SettingControl.class);
		assertNotNull(settings);
		ListView options = settings.findViewById(R.id.lv_video_setting);
		settings.findViewById(R.id.set_fav).performClick();
		// In the favourite options, item 0 unmarks the song and item 1 marks it.
		options.performItemClick(null, 0, 0);
		assertNull("the records page no longer lists it", favourite(store, "v01"));
		options.performItemClick(null, 1, 1);
		// The stored title is the video title joined by "###" to the song's name, not the title
		// that came in the intent.
		assertEquals("t_v01###小星星", favourite(store, "v01").title);
		assertTrue(player.isFavorite());

		settings.findViewById(R.id.set_platform).performClick();
		options.performItemClick(null, 1, 1);
		waitFor(() -> "beta".equals(player.getCurrentSite()) && player.isPlaying());
		// Platform item 1 switches to beta, and since beta lacks quality 3 its highest, 2, is
		// taken.
		assertEquals("beta has no quality 3: its best is taken", 2, player.getQuality());

		settings.findViewById(R.id.set_quality).performClick();
		// Quality item 1 selects quality 1 and the stream starts again at it.
		options.performItemClick(null, 1, 1);
		waitFor(() -> player.getQuality() == 1 && player.isPlaying());
	}

	private static MediaItem favourite(MediaModel store, String uuid) {
		// Scans the song favourites of user "-1" and returns null when the video has none.
		for (MediaItem item : store.getSongFavorites("-1")) {
			if (uuid.equals(item.uuid)) {
				return item;
			}
		}
		return null;
	}

	@Test
	public void errorsTryTheNextSiteThenTheOtherDecoderThenClose() {
		open(0, "v03");
		waitPlaying("v03");
		assertEquals("the broken first site is passed over", "alpha", player.getCurrentSite());

		// On the other decoder the sites are tried again: broken, then alpha plays.
		player.onError(null, 1, 0);
		waitFor(() -> player.isPlaying() && "alpha".equals(player.getCurrentSite()));

		// A second error, after both decoders were used, makes the player give up: the error toast
		// shows and the player closes.
		player.onError(null, 1, 0);
		waitFor(() -> player.isFinishing());
		assertEquals(player.getString(R.string.play_error_txt), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sitesThatFailedForOneSongAreTriedForTheNext() {
		open(0, "v03", "v01");
		waitPlaying("v03");

		// Plays the second song straight from the play list.
		player.playVideo((VideoPlayInfo) player.getPlayList().get(1));
		waitPlaying("v01");
		assertEquals("alpha", player.getCurrentSite());
		// v01 starts on alpha, and an error there moves on to beta, its next site.
		player.onError(null, 1, 0);
		waitFor(() -> player.isPlaying() && "beta".equals(player.getCurrentSite()));
	}
}
