/*
 * Robolectric tests cover app start, the LaunchActivity splash, BackgroundDownloader and the
 * MainActivity home menu against StubServer on a 1920x1080 TV screen. setUp pauses the
 * Choreographer, starts the server and clears the process-wide statics by reflection, so no test
 * sees another's downloader or decoded backgrounds. Pictures are compared by their top-left pixel
 * without alpha. served(path) computes the colour the server is expected to use for a path, so the
 * two sides can be compared. await mixes real sleeps with 1 ms looper steps to wait for background
 * threads. pass moves virtual time in 10 ms steps so animation frames run.
 */
package com.brivelia.children.launch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivelia.children.R;
import com.brivelia.children.activitys.BackgroundActivity;
import com.brivelia.children.activitys.LaunchActivity;
import com.brivelia.children.activitys.MainActivity;
import com.brivelia.children.activitys.PlayRecords;
import com.brivelia.children.activitys.SongsAndDancing;
import com.brivelia.children.parse.BackgroundCallback;
import com.brivelia.children.parse.BackgroundDownloader;
import com.brivelia.dev.common.bgtask.BackupService;
import com.brivelia.dev.common.storage.FileCache;
import com.brivelia.dev.common.util.StorageUtils;
import com.brivelia.stub.server.StubServer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** App start, splash, backgrounds and the home menu, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class LaunchTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Frames run only as the clock moves; else the home tiles' endless pulse keeps idle() busy.
		ShadowChoreographer.setPaused(true);
		// Started before every test. Tests that need no network stop it themselves.
		StubServer.start();
		// The downloader and the decoded backgrounds are process-wide; each test starts clean.
		ReflectionHelpers.setStaticField(BackgroundDownloader.class, "instance", null);
		ReflectionHelpers.setStaticField(BackgroundActivity.class, "homeBackground", null);
		ReflectionHelpers.setStaticField(BackgroundActivity.class, "secondBackground", null);
	}

	@After
	public void tearDown() {
		// Some tests stop the server, so it is started again at the end of each test.
		StubServer.start();
	}

	/**
	 * Up to 800 rounds of a 25 ms real sleep and a 1 ms virtual step. That is about 20 s of real
	 * time but only 800 ms of virtual time, so real work on other threads has room while the main
	 * clock barely moves.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			// A millisecond at a time, so that frames (and the messages a frame holds back) run.
			ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Lets ms pass in steps, so that animation frames run on the way. */
	private static void pass(long ms) {
		// Steps of 10 ms: pass(700) idles the main looper 70 times.
		for (long t = 0; t < ms; t += 10)
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
	}

	/** Opens the home menu and lets one frame pass, so that its window is attached and loading starts. */
	private static MainActivity openHome() {
		// setup() attaches the activity. The extra 20 ms lets the first frame run.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		return main;
	}

	private static float centreX(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Window x plus half the width. A view at x 100 and 200 wide gives 200.
		return at[0] + view.getWidth() / 2f;
	}

	private static int pixel(Drawable d) {
		// Masks off alpha so only RGB is compared, the same form served() returns.
		return ((BitmapDrawable) d).getBitmap().getPixel(0, 0) & 0xffffff;
	}

	/** The colour the server stand-in gives the picture at path. */
	private static int served(String path) {
		// Takes the low 24 bits of the path's hashCode, matching pixel()'s mask.
		return path.hashCode() & 0xffffff;
	}

	private File stored(String name) {
		// Downloads are stored under StorageUtils' download directory for the app, by fixed file
		// name.
		return new File(StorageUtils.getDownloadDir(app), name);
	}

	private static Map<?, ?> items(MainActivity main) {
		// The home menu's private parsed categories. It stays null until an answer, a cache file
		// or the bundled asset has been parsed.
		return ReflectionHelpers.getField(main, "itemMap");
	}

	@Test
	public void appStartSetsUpImageLoaderAndStartsBackupService() throws Exception {
		// The Application created by Robolectric must already have initialised ImageLoader before
		// any activity runs.
		assertTrue(ImageLoader.getInstance().isInited());
		List<Intent> started = new ArrayList<>();
		await(() -> {
			// Each started service is handed out once, so the intents are collected until at least
			// one has arrived.
			Intent next = shadowOf(app).getNextStartedService();
			if (next != null)
				started.add(next);
			return !started.isEmpty();
		});
		assertEquals(BackupService.class.getName(), started.get(0).getComponent().getClassName());
	}

	@Test
	public void splashShowsDownloadedStartPictureThenOpensMainAfter3500ms() throws Exception {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// The splash is the first child of the content frame, and its background carries the
		// picture.
		View splash = ((ViewGroup) launch.findViewById(android.R.id.content)).getChildAt(0);
		// StartPictureUtil downloads the server's start picture and the splash redraws with it (the bundled
		// picture before it is checked without network below; here the download may already have landed).
		await(() -> pixel(splash.getBackground()) == served("/img/start.png"));
		assertTrue(stored("children_start_pic.png").exists());

		// BACK and MENU are swallowed.
		assertTrue(launch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(launch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		// 3000 ms in, the splash is still open and nothing has been started.
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		assertFalse(launch.isFinishing());
		assertNull(shadowOf(launch).getNextStartedActivity());

		// With 500 ms more (3500 in total), MainActivity is started and the splash is finishing.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launch.isFinishing());
	}

	@Test
	public void splashWithoutNetworkShowsBundledPicture() throws Exception {
		StubServer.stop();
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		View splash = ((ViewGroup) launch.findViewById(android.R.id.content)).getChildAt(0);
		// A real 300 ms lets the failing download thread end before the looper runs what it
		// posted.
		Thread.sleep(300);
		shadowOf(getMainLooper()).idle();
		// The splash keeps the bundled vst_start1 picture, and nothing is written to disk.
		assertEquals(pixel(app.getDrawable(R.drawable.vst_start1)), pixel(splash.getBackground()));
		assertFalse(stored("children_start_pic.png").exists());
	}

	@Test
	public void backgroundsAreDownloadedAndShownPerScreen() throws Exception {
		// Runs the downloader on the test thread, so both files exist once it returns.
		BackgroundDownloader.getInstance(app).run();
		assertTrue(stored("children_home_bg_pic.png").exists());
		assertTrue(stored("children_seconde_bg_pic.png").exists());

		MainActivity main = openHome();
		// The home screen uses the home background file, and a second-level screen (only created
		// here) uses the second background file.
		assertEquals(served("/img/home_bg.png"), pixel(main.getContentFrame().getBackground()));
		SongsAndDancing songs = Robolectric.buildActivity(SongsAndDancing.class).create().get();
		assertEquals(served("/img/second_bg.png"), pixel(songs.getContentFrame().getBackground()));
	}

	@Test
	public void backgroundsWithoutFilesFallBackToWallpaper() {
		StubServer.stop();
		// With the server down the background files are absent from the download directory, and
		// the screen falls back to wallpaper_1.
		PlayRecords records = Robolectric.buildActivity(PlayRecords.class).create().get();
		assertEquals(pixel(app.getDrawable(R.drawable.wallpaper_1)),
				pixel(records.getContentFrame().getBackground()));
	}

	@Test
	public void downloaderNotifiesObserversOnlyWhenABackgroundChanged() {
		BackgroundDownloader downloader = BackgroundDownloader.getInstance(app);
		List<String[]> calls = new ArrayList<>();
		BackgroundCallback observer = calls::add;
		// The first add returns true and a duplicate add returns false, so the observer is
		// registered once.
		assertTrue(downloader.addObserver(observer));
		assertFalse(downloader.addObserver(observer));

		// The first run changes the background and calls the observer once. A second run with
		// identical data adds no call and leaves the file's modification time untouched.
		downloader.run();
		assertEquals(1, calls.size());
		long modified = stored("children_home_bg_pic.png").lastModified();
		downloader.run();
		assertEquals(1, calls.size());
		assertEquals(modified, stored("children_home_bg_pic.png").lastModified());
	}

	@Test
	public void homeMenuShowsServerTilesMovesFocusPlaysSoundAndOpensCategory() throws Exception {
		MainActivity main = openHome();
		ImageView cartoon = main.findViewById(R.id.img_donghua);
		await(() -> items(main) != null);
		// The server answer yields five categories.
		assertEquals(5, items(main).size());
		// Each tile gets its category image through the image loader.
		await(() -> pixel(cartoon.getDrawable()) == served("/img/tile_donghua.png"));

		View focus = main.findViewById(R.id.imgFocus);
		// Measured before focus, because the pulsing tile would move its measured centre
		// afterwards.
		float tileCentre = centreX(cartoon); // before the tile starts to pulse
		assertTrue(cartoon.requestFocus());
		assertEquals(View.VISIBLE, focus.getVisibility());
		// The shadow records which resources were played.
		ShadowSoundPool sounds = shadowOf((android.media.SoundPool) ReflectionHelpers.getField(main, "soundPool"));
		// After 700 ms the focus sound has not played. After 800 ms it has, so it plays 700 to 800
		// ms after focus moves.
		pass(700);
		assertFalse(sounds.wasResourcePlayed(R.raw.animations));
		// The focus frame sits centred on the focused tile.
		assertEquals(tileCentre, centreX(focus), 2);
		pass(100);
		assertTrue(sounds.wasResourcePlayed(R.raw.animations));

		// MENU is consumed on the home screen.
		assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		cartoon.performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(SongsAndDancing.class.getName(), opened.getComponent().getClassName());
		assertEquals("动画片", opened.getStringExtra("content"));
		assertEquals("donghua", opened.getStringExtra("uuid"));
		assertEquals("动画片", opened.getStringExtra("page_name"));
		// The cartoon tile opens SongsAndDancing with its name as content and page_name, its link
		// as uuid, and playerIndex 1.
		assertEquals(1, opened.getIntExtra("playerIndex", -1));
		assertTrue(ShadowLog.getLogsForTag("PageStatReporter").stream()
				.anyMatch(l -> l.msg.contains("child_action_home") && l.msg.contains("动画片")));
	}

	@Test
	public void homeMenuWithoutNetworkUsesBundledAsset() throws Exception {
		StubServer.stop();
		MainActivity main = openHome();
		await(() -> items(main) != null);
		// The bundled asset supplies links, so the record tile opens PlayRecords with uuid jilu.
		main.findViewById(R.id.img_jilu).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(PlayRecords.class.getName(), opened.getComponent().getClassName());
		assertEquals("jilu", opened.getStringExtra("uuid"));
		// The bundled file has no image links: the tiles keep their own pictures.
		ImageView erge = main.findViewById(R.id.img_erge);
		assertEquals(pixel(app.getDrawable(R.drawable.ic_erge)), pixel(erge.getDrawable()));
	}

	@Test
	public void homeMenuPrefersCachedCategoriesToTheAsset() throws Exception {
		// A cached answer that has only the erge category, with a link unlike the server's, so the
		// test can tell whether the cache was read.
		FileCache.write("children_home_page_json.json", "{\"code\":30120001,\"data\":[{\"item\":["
				+ "{\"name\":\"儿歌舞蹈\",\"link\":\"cached_erge\",\"img\":\"\"}]}]}", app);
		StubServer.stop();
		MainActivity main = openHome();
		await(() -> items(main) != null);
		main.findViewById(R.id.img_erge).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals("cached_erge", opened.getStringExtra("uuid"));
		// The erge tile opens with the cached link and playerIndex 0.
		assertEquals(0, opened.getIntExtra("playerIndex", -1));
		// A tile whose category the answer lacks still opens its screen, without a uuid.
		main.findViewById(R.id.img_xuexi).performClick();
		opened = shadowOf(main).getNextStartedActivity();
		assertEquals("学知识", opened.getStringExtra("content"));
		// The learning tile is absent from the cached answer, so its intent has content but no
		// uuid.
		assertNull(opened.getStringExtra("uuid"));
	}

	@Test
	public void homeMenuRejectsAnswerWithWrongCode() throws Exception {
		// Only create() runs.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
		ReflectionHelpers.setField(main, "retryCount", 1);
		// Calls the private parseItems by reflection. An answer with code 1 gives null. The code
		// the other tests use gives a map, even with an empty item list.
		Map<?, ?> parsed = ReflectionHelpers.callInstanceMethod(main, "parseItems",
				ReflectionHelpers.ClassParameter.from(String.class, "{\"code\":1,\"data\":[{\"item\":[]}]}"));
		assertNull(parsed);
		assertNotNull(ReflectionHelpers.callInstanceMethod(main, "parseItems",
				ReflectionHelpers.ClassParameter.from(String.class, "{\"code\":30120001,\"data\":[{\"item\":[]}]}")));
	}
}
