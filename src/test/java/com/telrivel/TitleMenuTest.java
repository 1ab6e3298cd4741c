/*
 * Exercises the title menu entries through keys and taps: music levels that persist to the next
 * start, help paging, the overwrite question over a save, and exit. choose moves the title cursor
 * one key press at a time until gameMainButtonState[0] is the entry, then confirms it unless
 * gameState is 29. volume reaches the Android MediaPlayer inside the MIDP Player by reflection to
 * read its shadowed volume.
 */
package com.telrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.android.Util.AndroidUtil;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The entries of the title menu: settings, help, start over a save, exit. */
public class TitleMenuTest extends GameTest {
	@Test
	public void settingsStoreTheMusicLevelForTheNextStart() throws Exception {
		toTitle(-6);
		// Entry 1 opens the settings screen, state (4, 3).
		choose(-2, 1, 4, 3);
		key(-4);
		until("one level up", () -> MediaControl.getMediaLevel(MediaControl.MEDIA_BGM) == 3, 10);
		key(-4);
		until("the top level", () -> MediaControl.getMediaLevel(MediaControl.MEDIA_BGM) == 4, 10);
		// A third raise past level 4 leaves it at 4, played at volume 1.0, and one level down by
		// touch plays at 0.8.
		key(-4);
		GameRunner.frames(4);
		assertEquals("clamped", 4, MediaControl.getMediaLevel(MediaControl.MEDIA_BGM));
		assertEquals("playing at volume 100", 1f, volume(), 0.001);
		GameRunner.tap(game.get(), 243, 177);
		until("a level down by touch", () -> MediaControl.getMediaLevel(MediaControl.MEDIA_BGM) == 3, 10);
		assertEquals("playing at volume 80", 0.8f, volume(), 0.001);
		key(-7);
		until("back on the title", () -> at(29, 0), 10);

		// After the activity ends, the in-memory level is zeroed and a new MediaControl is built,
		// which must read level 3 back.
		game.pause().stop().destroy();
		MediaControl.mediaData[0][MediaControl.MEDIA_BGM] = 0;
		new MediaControl(); // as the next start's GameData does
		assertEquals(3, MediaControl.getMediaLevel(MediaControl.MEDIA_BGM));
	}

	@Test
	public void helpPagesTurnAndCancelReturnsToTheTitle() throws Exception {
		toTitle(-6);
		choose(-2, 2, 4, 4);
		Ui help = GameData.uiMenu[14];
		assertEquals("“攻”：攻击 存储 按住为蓄力", help.curUd[0].content[5]);
		key(-4);
		until("page 2", () -> help.levelPage == 1, 10);
		GameRunner.tap(game.get(), 385, 325);
		until("page 3 by touch", () -> help.levelPage == 2, 10);
		// Pages count from 0, so levelPage 2 is the third and last, and another key -4 leaves it
		// there.
		key(-4);
		GameRunner.frames(4);
		assertEquals("the last page stays", 2, help.levelPage);
		key(-3);
		until("page 2 again", () -> help.levelPage == 1, 10);
		key(-7);
		until("back on the title", () -> at(29, 0), 10);
		// Leaving help returns to the title with the cursor still on entry 2.
		assertEquals(2, GameData.gameMainButtonState[0]);
	}

	@Test
	public void startingOverASaveAsksAndCancelKeepsTheSave() throws Exception {
		// A save whose first byte is 1 is written before the title loads, so the cursor starts on
		// entry 1, and choosing entry 0 asks before overwriting.
		AndroidUtil.context = RuntimeEnvironment.getApplication();
		byte[] save = new byte[GameCons.ARCHIVE_LENGTH];
		save[0] = 1;
		GameRms rms = new GameRms(GameCons.ARCHIVE_NAME);
		rms.addRecord(save, 0, save.length);
		rms.close();
		toTitle(-6);
		assertEquals("the cursor starts on 继续游戏", 1, GameData.gameMainButtonState[0]);
		// Passing 29 only moves the cursor to entry 0; the confirm is pressed on the next line.
		choose(-1, 0, 29, 0);
		key(-5);
		until("the overwrite box", () -> GameData.shortData[60] == 2, 10);
		GameRunner.frames(2);
		assertEquals("the box shows", 0xff2a1a10, pixel(130, 100));
		GameRunner.shot(game.get(), "overwrite");
		key(-7);
		until("back to the menu", () -> GameData.shortData[60] == 1, 10);
		GameRunner.frames(2);
		assertNotEquals("the box is gone", 0xff2a1a10, pixel(130, 100));
		// Record 1 of the archive must still begin with the 1 written above.
		assertEquals("the save is kept", 1, new GameRms(GameCons.ARCHIVE_NAME).getRecord(1)[0]);
	}

	@Test
	public void exitFinishesTheActivity() throws Exception {
		toTitle(-7);
		choose(-1, 3, 29, 0);
		key(-5);
		until("the Activity finishing", () -> game.get().isFinishing(), 20);
		assertTrue(MainCanvas.isQuit);
	}

	/** Moves the title cursor with the key to the entry, then (unless it stays) chooses it. */
	private void choose(int move, int entry, int gameState, int menuState) throws InterruptedException {
		while (GameData.gameMainButtonState[0] != entry) {
			int from = GameData.gameMainButtonState[0];
			key(move);
			until("the cursor moved", () -> GameData.gameMainButtonState[0] != from, 10);
		}
		// With gameState 29 the entry is only selected, and the caller presses the confirm key
		// itself.
		if (gameState != 29) {
			key(-5);
			until("the chosen screen", () -> at(gameState, menuState), 10);
		}
	}

	/** The volume of the music now playing. */
	private static float volume() throws Exception {
		// The music playing is the sound at sndHistory[0][0], and it must be in the STARTED state
		// before its volume is read.
		Player music = (Player) GameData.snd[GameData.sndHistory[0][0]];
		assertEquals(Player.STARTED, music.getState());
		Field media = Player.class.getDeclaredField("media");
		media.setAccessible(true);
		return shadowOf((MediaPlayer) media.get(music)).getLeftVolume();
	}
}
