package com.telrivel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.nokia.mid.ui.FullCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the game in Robolectric, the Android host, from a script of steps separated by spaces:
 * key:CODE presses and releases a J2ME key, hold:CODE,N holds it for N frames, tap:X,Y taps game
 * coordinates, wait:N lets N frames pass, pause and resume take the Activity through its lifecycle,
 * shot:NAME writes the window to target/NAME.png and repeat:N,G/M plays the N steps before it
 * again till gameState/menuState reads G/M (or, for sS and sS.R, till the player is in scene S,
 * or in its room R). The newest Activity the game started is created and shown over it, and a
 * finished one closed; click:ID clicks that Activity's view of the R id name, type:ID=TEXT types
 * into it, select:ID=N picks a Spinner's entry, dialog:1|2|3 presses the open AlertDialog's
 * positive, negative or neutral button and back presses Back. After each step it prints
 * gameState[0]/menuState[0], and in play the scene and room, or the Activity on top with its
 * visible texts; shot:NAME writes the window on top. Run it with
 * mvn -B test -Dtest=GameRunner -Dscript="...".
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class GameRunner {
	@Test
	public void run() throws Exception {
		ActivityController<GameMIDlet> game = start();
		// An empty script gives one empty step. play treats it as unknown and nothing is printed.
		String[] steps = System.getProperty("script", "").trim().split("\\s+");
		for (int i = 0; i < steps.length; i++) {
			// Split at colons and commas: repeat:3,1/0 gives repeat, 3 and 1/0.
			String[] s = steps[i].split("[:,]");
			if (s[0].equals("repeat")) {
				// the last N steps again till gameState/menuState reads the given state
				for (int n = 0; n < 3000 && !reached(s[2]); n++) {
					// n % N cycles through the N steps before repeat: with N = 2 at i = 5, steps
					// 3, 4, 3, 4 and so on.
					play(game, steps[i - Integer.parseInt(s[1]) + n % Integer.parseInt(s[1])]);
				}
			} else if (!play(game, steps[i])) {
				// An unknown step prints nothing.
				continue;
			}
			Activity top = top(game);
			// The game's state is shown while it is on top. Otherwise the top Activity's class and
			// visible texts are shown.
			System.out.println(steps[i] + " -> " + (top != game.get() ? top.getClass().getSimpleName() + texts(top.getWindow().getDecorView())
					: state() + (GameData.map == null ? "" : " scene " + Map.sceneId + " room " + Map.roomId)));
		}
		MainCanvas.exitGame();
	}

	/** Plays one step; false for an unknown one. */
	private static boolean play(ActivityController<GameMIDlet> game, String step) throws Exception {
		Activity a = game.get();
		String[] s = step.split("[:,]");
		// The text after the first colon, split once at =: type:name=a=b types "a=b".
		String[] v = step.substring(step.indexOf(':') + 1).split("=", 2);
		switch (s[0]) {
		case "click":
			view(game, v[0]).performClick();
			break;
		case "type":
			((EditText) view(game, v[0])).setText(v[1]);
			break;
		case "select":
			((Spinner) view(game, v[0])).setSelection(Integer.parseInt(v[1]));
			break;
		case "dialog":
			// BUTTON_POSITIVE, NEGATIVE and NEUTRAL are -1, -2 and -3, so dialog:2 presses the
			// negative button.
			ShadowAlertDialog.getLatestAlertDialog().getButton(-Integer.parseInt(v[0])).performClick();
			break;
		case "back":
			top(game).onBackPressed();
			break;
		case "key":
			// Keys, holds and taps go to the game's Activity, even when another Activity is on
			// top.
			key(a, Integer.parseInt(s[1]));
			break;
		case "hold":
			hold(a, Integer.parseInt(s[1]), Integer.parseInt(s[2]));
			break;
		case "pause":
			game.pause();
			break;
		case "resume":
			game.resume();
			break;
		case "tap":
			tap(a, Integer.parseInt(s[1]), Integer.parseInt(s[2]));
			break;
		case "wait":
			frames(Integer.parseInt(s[1]));
			break;
		case "shot":
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// A dialog not yet laid out has width 0 and cannot be drawn, so the window below it is
			// shot instead.
			boolean dialog = d != null && d.isShowing() && d.getWindow().getDecorView().getWidth() > 0;
			shot(dialog ? d.getWindow() : top(game).getWindow(), s[1]);
			break;
		default:
			return false;
		}
		// Every known step ends by settling the Activities the game opened or closed.
		showStarted(game);
		return true;
	}

	/** The Activities the game started and that are still open, the newest last. */
	static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

	/**
	 * Runs what waits on the main thread, closes the Activities that finished (handing their
	 * result to the one below, which resumes) and creates and shows those the game started, the
	 * one below pausing.
	 */
	static void showStarted(ActivityController<? extends Activity> game) throws Exception {
		// Repeats till a pass neither closes nor opens an Activity. A result handed down can start
		// another one.
		for (boolean changed = true; changed;) {
			shadowOf(Looper.getMainLooper()).idle();
			changed = false;
			// Only the top one is checked. One finishing below it waits till it is on top.
			if (!started.isEmpty() && top(game).isFinishing()) {
				ActivityController<? extends Activity> done = started.remove(started.size() - 1);
				done.pause().stop().destroy();
				Activity below = top(game);
				ShadowActivity shadow = shadowOf(done.get());
				Intent request = done.getIntent();
				// Only an Activity started with a request code hands its result down.
				if (request.hasExtra(REQUEST)) {
					shadowOf(below).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
				}
				(started.isEmpty() ? game : started.get(started.size() - 1)).resume();
				changed = true;
			}
			ShadowActivity.IntentForResult next = shadowOf(top(game)).getNextStartedActivityForResult();
			if (next != null) {
				// A copy, so the mark is not added to the intent that was recorded.
				Intent intent = new Intent(next.intent);
				// A plain startActivity records request code -1, so it gets no mark.
				if (next.requestCode >= 0) {
					intent.putExtra(REQUEST, next.requestCode);
				}
				(started.isEmpty() ? game : started.get(started.size() - 1)).pause();
				// setup creates, starts, resumes and shows the new Activity.
				started.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent).setup());
				changed = true;
			}
		}
	}

	/** The extra that marks an Activity started for a result. */
	private static final String REQUEST = "GameRunner.requestCode";

	static Activity top(ActivityController<? extends Activity> game) {
		// The newest started Activity still open, or the game when none is.
		return started.isEmpty() ? game.get() : started.get(started.size() - 1).get();
	}

	/** The view of the top Activity with the R id name. */
	static View view(ActivityController<? extends Activity> game, String name) {
		Activity a = top(game);
		// An unknown name gives id 0 and no view, so the step then throws.
		return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
	}

	/** The texts of the visible text views under v, each in brackets. */
	static String texts(View v) {
		// A hidden view hides the texts of all its children too.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Buttons and EditTexts are TextViews, so their texts are listed as well.
		if (v instanceof TextView) {
			return " [" + ((TextView) v).getText() + "]";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** The state G/M reads as given, or the player is in scene S (sS) or its room R (sS.R). */
	private static boolean reached(String target) {
		// A scene target such as s1 matches in any of its rooms. s1.9 matches only in room 9.
		return target.equals(state()) || GameData.map != null
				&& (target.equals("s" + Map.sceneId) || target.equals("s" + Map.sceneId + "." + Map.roomId));
	}

	private static String state() {
		return GameData.gameState[0] + "/" + GameData.menuState[0];
	}

	/** Starts the game; music plays through Robolectric's MediaPlayer, which needs media info. */
	static ActivityController<GameMIDlet> start() {
		// Every medium reads as 1000 ms long, with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// the SIM's operator, as -Dsim gives it (46000 China Mobile, 46001 Unicom, 46003 Telecom)
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
				.setSimOperator(System.getProperty("sim", ""));
		return Robolectric.buildActivity(GameMIDlet.class).setup();
	}

	/**
	 * Presses and releases the key between two frames: the next frame sees it pressed once, and
	 * no frame takes the press without its release.
	 */
	static void key(Activity a, int code) throws InterruptedException {
		int k = androidKey(code);
		paused(() -> {
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, k));
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, k));
		});
	}

	/**
	 * Runs r between two frames of the game: the game thread, told to pause, is seen twice out of
	 * its frame, the second time after it had the processor to start one. A pause the host made
	 * stays.
	 */
	static void paused(Runnable r) throws InterruptedException {
		boolean hostPause = MainCanvas.threadPause;
		MainCanvas.threadPause = true;
		Thread game = gameThread();
		// Two sightings in a row, 2 ms apart, are needed. A sighting inside a frame resets the
		// count.
		for (int seen = 0; seen < 2; Thread.sleep(2)) {
			seen = outOfFrame(game) ? seen + 1 : 0;
		}
		r.run();
		MainCanvas.threadPause = hostPause;
	}

	/** The thread that runs the game's frames, or null once it has ended. */
	static Thread gameThread() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement s : t.getValue()) {
				if (inRun(s)) {
					return t.getKey();
				}
			}
		}
		return null;
	}

	/** The game thread waits in its outer loop, out of any frame, or has ended. */
	private static boolean outOfFrame(Thread game) {
		StackTraceElement[] s = game == null ? new StackTraceElement[0] : game.getStackTrace();
		// An empty stack means the thread has ended, which counts as out of frame, so paused never
		// waits on a dead game.
		return s.length == 0 || inRun(s[0]);
	}

	/** The stack frame is MainCanvas.run, the game thread's loop. */
	private static boolean inRun(StackTraceElement s) {
		return s.getClassName().equals(MainCanvas.class.getName()) && s.getMethodName().equals("run");
	}

	/**
	 * Presses the key, lets n frames pass and releases it, then lets a frame pass so that the
	 * release is not merged with a press that follows. Both go in between two frames, as key's
	 * do: a press that came while a frame takes the key buffer in could be lost.
	 */
	static void hold(Activity a, int code, int n) throws InterruptedException {
		int k = androidKey(code);
		paused(() -> a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, k)));
		frames(n);
		paused(() -> a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, k)));
		frames(1);
	}

	private static int androidKey(int code) {
		for (int[] k : FullCanvas.KEYS) {
			// k[0] is the Android key code, k[1] the J2ME one.
			if (k[1] == code) {
				return k[0];
			}
		}
		// A code missing from FullCanvas.KEYS cannot be sent.
		throw new IllegalArgumentException("no Android key for " + code);
	}

	/** Taps between two frames, as key does. */
	static void tap(Activity a, int x, int y) throws InterruptedException {
		View v = a.getWindow().getDecorView();
		// Game coordinates are scaled to the view: on a view twice FullCanvas.WIDTH wide, x 10
		// lands at 20.
		float vx = x * v.getWidth() / (float) FullCanvas.WIDTH, vy = y * v.getHeight() / (float) FullCanvas.HEIGHT;
		long t = SystemClock.uptimeMillis();
		paused(() -> {
			a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, vy, 0));
			// The release comes 50 ms after the press, at the same point.
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, vx, vy, 0));
		});
	}

	/** Waits for n frames of the game loop, then runs what the game posted to the main thread. */
	static void frames(int n) throws InterruptedException {
		// At most 400 ms a frame plus 2 s, so a stopped game cannot hang the wait. For example, 10
		// frames give up after 6 s.
		long giveUp = System.currentTimeMillis() + n * 400L + 2000;
		int last = GameData.gameTime[1];
		for (int seen = 0; seen < n && System.currentTimeMillis() < giveUp; Thread.sleep(5)) {
			// A change of gameTime[1] counts as one frame. Several frames between two looks count
			// as one.
			if (GameData.gameTime[1] != last) {
				last = GameData.gameTime[1];
				seen++;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void shot(Activity a, String name) throws Exception {
		shot(a.getWindow(), name);
	}

	static void shot(Window w, String name) throws Exception {
		View v = w.getDecorView();
		// A view not yet laid out has width 0, and createBitmap throws.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// The target directory must already exist.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
