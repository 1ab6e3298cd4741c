package com.telrivel;

import static org.junit.Assert.assertTrue;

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
		MainCanvas.exitGame();
		Thread.sleep(200);
	}

	/** Lets frames pass until the condition holds, at most the given number of frames. */
	static void until(String what, BooleanSupplier condition, int frames) throws InterruptedException {
		for (int i = 0; i < frames && !condition.getAsBoolean(); i++) {
			GameRunner.frames(1);
		}
		assertTrue(what, condition.getAsBoolean());
	}

	void key(int code) {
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
}
