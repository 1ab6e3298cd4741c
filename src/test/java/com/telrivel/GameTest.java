package com.telrivel;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Display;

import com.zy.superTools.ActivitySuperPayTools;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/** Starts the game as its launcher would, and stops its thread after each test. */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public abstract class GameTest {
	ActivityController<GameMIDlet> game;

	void start() {
		game = GameRunner.start();
	}

	@After
	public void stopGame() throws InterruptedException {
		// Read before exitGame so that the joined thread is the one that was running when the stop
		// was asked for. The join is bounded at 30 seconds so a game that never ends cannot hold
		// up the whole run.
		Thread t = GameRunner.gameThread();
		MainCanvas.exitGame();
		if (t != null) {
			t.join(30000);
		}
	}

	/**
	 * Lets frames pass until the condition holds, at most the given number of frames. It is read
	 * between two frames, so the frame that made it hold has done the rest of its work.
	 */
	static void until(String what, BooleanSupplier condition, int frames) throws InterruptedException {
		// The condition is checked before any frame, so one that already holds costs no frames.
		// frames is only an upper bound, and the assert names what on failure.
		for (int i = 0; i < frames && !holds(condition); i++) {
			GameRunner.frames(1);
		}
		assertTrue(what, holds(condition));
	}

	private static boolean holds(BooleanSupplier condition) throws InterruptedException {
		// A one-slot array, because the lambda may only write to a local through an effectively
		// final reference.
		boolean[] holds = new boolean[1];
		// Read under paused, so no frame changes game state while the condition looks at it.
		paused(() -> holds[0] = condition.getAsBoolean());
		return holds[0];
	}

	/** As until, pressing OK on the way on each of the given menus of play that opens over it. */
	void until(String what, BooleanSupplier condition, int frames, int... closing) throws InterruptedException {
		for (int i = 0; i < frames && !holds(condition); i++) {
			// OK is pressed before the frame is stepped, so a listed menu closes on that same
			// frame. A menu that is not listed stays open until the frames run out.
			for (int menu : closing) {
				if (at(7, menu)) {
					key(-5);
				}
			}
			GameRunner.frames(1);
		}
		assertTrue(what, holds(condition));
	}

	void key(int code) throws InterruptedException {
		GameRunner.key(game.get(), code);
	}

	static boolean at(int gameState, int menuState) {
		return GameData.gameState[0] == gameState && GameData.menuState[0] == menuState;
	}

	/** From the start to the title's menu, answering the sound prompt with the given key. */
	void toTitle(int answer) throws InterruptedException {
		start();
		until("the sound prompt", () -> at(4, 20), 80);
		key(answer);
		until("the title menu", () -> at(29, 0) && GameData.shortData[60] == 1, 60);
	}

	void newGame() throws InterruptedException {
		toTitle(-7);
		key(-5);
		until("the movie", () -> at(31, 0), 80);
		key(-7);
		until("play", () -> at(7, 0), 20);
	}

	static void paused(Runnable r) throws InterruptedException {
		GameRunner.paused(r);
	}

	/** Takes the player to the room as a teleport does. */
	static void moveTo(int scene, int room) throws InterruptedException {
		// All four writes go in one pause, so no frame sees the new ids without menu state 22
		// already set.
		paused(() -> {
			Map.setNewSceneId(GameData.map, scene);
			Map.setNewRoomId(GameData.map, room);
			GameData.shortData[25] = 2;
			GameLogic.setMenuState(22, 0);
		});
		until("the room", () -> at(7, 0) && Map.sceneId == scene && Map.roomId == room, 40);
	}

	int pixel(int x, int y) {
		Bitmap screen = Display.getDisplay(game.get()).getCurrent().screen;
		// Read under the bitmap's lock, so the read does not interleave with any writer that holds
		// the same lock.
		synchronized (screen) {
			return screen.getPixel(x, y);
		}
	}

	/** Walks up to the enemy and strikes till it dies or a screen opens. */
	void hitUntilDead(Enemy e) throws InterruptedException {
		// At most 60 strikes. It stops as soon as play gives way to another screen, since OK would
		// then act on that screen.
		for (int i = 0; i < 60 && !e.isDead && at(7, 0); i++) {
			paused(() -> {
				// Puts him 30 pixels on his own side of the enemy. An enemy at x 200 with him at
				// 100 puts him at 170.
				GameData.player.x = e.x + (e.x > GameData.player.x ? -30 : 30);
				// Compared after the move above, so 1 means the enemy is to his right and 2 to his
				// left.
				GameData.player.face = (byte) (e.x > GameData.player.x ? 1 : 2);
			});
			key(-5);
			GameRunner.frames(4);
		}
	}

	/** The enemy's dropped item that still lies there, or null. */
	static Actor visibleDrop(Enemy e) {
		for (Actor a : e.prop) {
			if (a.visible) {
				return a;
			}
		}
		return null;
	}

	/** The index of the first NPC of the type in the room. */
	static int type(int type) {
		for (int i = 0; i < GameData.npc.length; i++) {
			if (GameData.npc[i].type == type) {
				return i;
			}
		}
		// A missing type fails the test rather than giving an index of -1.
		throw new AssertionError("no NPC of type " + type);
	}

	/** Puts the player beside the NPC, where it shows its name. */
	static void standAt(int npc) throws InterruptedException {
		// He stands 10 pixels right of the NPC. shortData[94] must then hold that NPC's index.
		paused(() -> GameData.player.x = GameData.npc[npc].x + 10);
		until("beside it", () -> GameData.shortData[94] == npc, 10);
	}

	/** Moves the cursor of the level with the arrows till it reads index. */
	void choose(int level, int index) throws InterruptedException {
		// One key and one wait per step. A key that leaves the cursor where it was fails the wait
		// rather than looping forever.
		while (Ui.buttonState[level] != index) {
			int from = Ui.buttonState[level];
			boolean on = from < index;
			// the lists of level 0 go down and up, the grids right and left
			key(level == 0 && !at(7, 10) ? (on ? -2 : -1) : on ? -4 : -3);
			until("moved", () -> Ui.buttonState[level] != from, 10);
		}
	}

	/** The first live enemy of the room, or null. */
	static Enemy enemy() {
		for (Enemy e : GameData.enemy) {
			if (e.visible && !e.isDead) {
				return e;
			}
		}
		return null;
	}

	/** Walks into the east exit of scene 2, which asks for the full version, and pays. */
	ActivitySuperPayTools payAtTheExit() throws Exception {
		// 30 pixels short of the map's right edge, so holding right for 10 frames reaches the
		// exit.
		paused(() -> GameData.player.x = Map.getMapWidth(GameData.map) - 30);
		GameRunner.hold(game.get(), -4, 10);
		// Index 0 is the point that isSmsNeedShop(sms, 0) later reports as bought or not.
		until("正版验证", () -> at(4, 25) && GameData.sms.index == 0, 20);
		key(-5);
		return chooser();
	}

	/** The chooser the payment opened over the game. */
	ActivitySuperPayTools chooser() throws Exception {
		// The chooser may start a few frames after the key. Each frame's started activities are
		// brought up, for up to 20 frames. If none appears, the cast below fails.
		for (int i = 0; i < 20 && !(GameRunner.top(game) instanceof ActivitySuperPayTools); i++) {
			GameRunner.frames(1);
			GameRunner.showStarted(game);
		}
		return (ActivitySuperPayTools) GameRunner.top(game);
	}

	/** The chooser closed, the game paused under it comes back to the purchase screen. */
	void backInTheGame() throws Exception {
		GameRunner.showStarted(game);
		assertTrue(GameRunner.top(game) == game.get());
		// State 32 is where game.pause() leaves the game, and -7 leaves it.
		until("paused", () -> GameData.gameState[0] == 32, 10);
		key(-7);
		until("the purchase screen", () -> at(4, 25), 10);
	}
}
