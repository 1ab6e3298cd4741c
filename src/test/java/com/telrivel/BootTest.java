/*
 * Drives the game from launch to its title screen through GameTest's helpers and checks each boot
 * step. The sound prompt must appear. Each answer to the prompt sets the background-music level
 * and the title track's player state. The title cursor must move between entries and wrap around.
 */
package com.telrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;

import org.junit.Test;

public class BootTest extends GameTest {
	@Test
	public void startReachesTheSoundPrompt() throws Exception {
		start();
		until("the sound prompt", () -> at(4, 20), 80);
		assertSame(GameData.uiMenu[10], GameData.ui);
	}

	@Test
	public void yesPlaysTheTitleMusicAtItsDefaultLevel() throws Exception {
		toTitle(-6);
		assertEquals(MediaControl.mediaData[2][MediaControl.MEDIA_BGM], MediaControl.getMediaLevel(MediaControl.MEDIA_BGM));
		assertEquals(Player.STARTED, ((Player) GameData.snd[0]).getState());
	}

	@Test
	public void noMutesTheTitleMusic() throws Exception {
		toTitle(-7);
		assertEquals(0, MediaControl.getMediaLevel(MediaControl.MEDIA_BGM));
		assertNotEquals(Player.STARTED, ((Player) GameData.snd[0]).getState());
	}

	@Test
	public void theTitleCursorMovesAndWraps() throws Exception {
		toTitle(-6);
		Bitmap start = entry();
		key(-2);
		// Key -2 moves the cursor from entry 0 to entry 1.
		until("the cursor on 设置", () -> GameData.gameMainButtonState[0] == 1, 10);
		// Two frames let the screen redraw, so the box differs from the copy taken before the
		// move.
		GameRunner.frames(2);
		assertFalse(start.sameAs(entry()));
		key(-1);
		until("the cursor back on 开始游戏", () -> GameData.gameMainButtonState[0] == 0, 10);
		key(-1);
		// Pressing -1 on entry 0 wraps the cursor to the last entry, 3.
		until("the cursor wrapped to 退出", () -> GameData.gameMainButtonState[0] == 3, 10);
	}

	/** The title's entry box as the screen shows it. */
	private Bitmap entry() {
		Bitmap screen = Display.getDisplay(game.get()).getCurrent().screen;
		// The copy holds the bitmap's monitor, so code that draws under the same lock cannot
		// change the pixels mid-copy.
		synchronized (screen) {
			// The box spans x 70 to 169 and y 258 to 304.
			return Bitmap.createBitmap(screen, 70, 258, 100, 47);
		}
	}
}
