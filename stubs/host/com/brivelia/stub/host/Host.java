// Stand-in for the TV box: runs the app under Robolectric from its launcher activity and presses remote keys.
package com.brivelia.stub.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelia.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Keys come from the system property "keys": DOWN UP LEFT RIGHT ENTER CENTER MENU BACK, WAIT:ms to let
 * time pass, SAY:words for the voice assistant. "noserver=true" leaves the server stand-in off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi", shadows = TvBoxResources.class)
public class Host {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private int shot;
	private Bitmap frame;
	private CharSequence lastToast;

	@Test
	public void run() throws Exception {
		if (!Boolean.getBoolean("noserver")) {
			System.out.println("server stand-in at " + StubServer.start());
		}
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false); // a remote, no touch screen
		ShadowChoreographer.setPaused(true); // frames follow the clock, so endless animations end each wait
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		open(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name));
		report("START");
		for (String key : System.getProperty("keys", "WAIT:4000").trim().split("\\s+")) {
			if (key.isEmpty()) continue;
			if (key.startsWith("WAIT:")) {
				pass(Long.parseLong(key.substring(5)));
			} else if (key.startsWith("SAY:")) {
				Intent say = new Intent(VOICE_ACTION).putExtra("text", key.substring(4));
				RuntimeEnvironment.getApplication().sendBroadcast(say);
				pass(300);
			} else {
				String name = key.matches("UP|DOWN|LEFT|RIGHT|CENTER") ? "DPAD_" + key : key;
				press(KeyEvent.keyCodeFromString("KEYCODE_" + name));
				pass(300);
			}
			report(key);
		}
		if (!Boolean.getBoolean("noserver")) StubServer.stop();
	}

	/** The broadcast action the voice assistant stand-in listens to. */
	static final String VOICE_ACTION = "cn.yunzhisheng.vui.assistant.ACTION";

	private Activity current() {
		return stack.get(stack.size() - 1).get();
	}

	private void open(Intent intent) throws Exception {
		if (!stack.isEmpty()) stack.get(stack.size() - 1).windowFocusChanged(false).pause().stop();
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); // the first frame attaches the window
		stack.add(controller.windowFocusChanged(true));
	}

	/** Lets time pass on the main looper while the app's own threads run for real. */
	private void pass(long ms) throws Exception {
		for (long t = 0; t < ms; t += 50) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			follow();
			draw();
		}
	}

	/**
	 * Draws the screen as the box does frame by frame, so that view animations (which run only while
	 * drawn) move with the clock; the last frame is the one saved.
	 */
	private Bitmap draw() {
		View root = current().getWindow().getDecorView();
		if (root.getWidth() <= 0 || root.getHeight() <= 0) return null;
		if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
			frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		}
		frame.eraseColor(0);
		// A window's own draw stamps its frame time, which this surfaceless window never does.
		ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
		root.draw(new Canvas(frame));
		return frame;
	}

	/** Follows started activities and finished ones, as the system would. */
	private void follow() throws Exception {
		Intent next;
		while (!stack.isEmpty() && (next = shadowOf(current()).getNextStartedActivity()) != null) {
			if (next.getComponent() == null) {
				System.out.println("  intent (not an activity of the app): " + next);
				continue;
			}
			System.out.println("  starts " + next.getComponent().getShortClassName() + " " + next.getExtras());
			open(next);
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				boolean top = i == stack.size() - 1;
				stack.remove(i).pause().stop().destroy();
				if (top && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume().windowFocusChanged(true);
			}
		}
		if (stack.isEmpty()) throw new IllegalStateException("the app has closed");
	}

	/** A key press as the remote sends it; the D-pad moves the focus when no view takes the key. */
	private void press(int keyCode) throws Exception {
		Activity activity = current();
		long now = SystemClock.uptimeMillis();
		boolean handled = activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
		activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
		int direction = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
				: keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
				: keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
				: keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
		View focused = activity.getWindow().getDecorView().findFocus();
		if (!handled && direction != 0 && focused != null) {
			View target = focused.focusSearch(direction);
			if (target != null) target.requestFocus(direction);
		}
		follow();
	}

	private void report(String key) throws Exception {
		Activity activity = current();
		View focused = activity.getWindow().getDecorView().findFocus();
		System.out.println("[" + key + "] activity " + activity.getClass().getSimpleName()
				+ " | focus " + describe(focused));
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("  texts " + texts);
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && ShadowToast.getTextOfLatestToast() != lastToast) {
			lastToast = ShadowToast.getTextOfLatestToast();
			System.out.println("  toast " + lastToast);
		}
		Bitmap bitmap = draw();
		if (bitmap != null) {
			File dir = new File("target/screens");
			dir.mkdirs();
			File png = new File(dir, String.format("%02d-%s.png", shot++, key.replaceAll("[^A-Za-z0-9]", "_")));
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("  screen " + png.getPath());
		}
	}

	private static String describe(View view) {
		if (view == null) return "none";
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "-";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		return view.getClass().getSimpleName() + " #" + id + text;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
		}
	}
}
