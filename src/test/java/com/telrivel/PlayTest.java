package com.telrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

/** A new game and the world: the movie, the HUD, doors, scenes, the prologue, saves, pauses. */
public class PlayTest extends GameTest {
	@Test
	public void aNewGameSkipsTheMovieIntoSceneZeroAndAPauseComesBack() throws Exception {
		newGame();
		assertEquals(0, Map.sceneId);
		assertEquals(0, Map.roomId);
		GameRunner.frames(2);
		assertEquals("the HUD's blood bar", 0xffd03030, pixel(100, 8));
		assertEquals("the player on the floor", 0xff3878e8, pixel(GameData.player.x, 290));

		// game.pause() puts the game in state 32 at once. resume alone leaves it there until -7 is
		// pressed.
		game.pause();
		assertTrue(at(32, 0));
		game.resume();
		// a key pressed and let go on the pause screen is not held when play comes back
		key(-4);
		key(-7);
		until("back in play", () -> at(7, 0), 10);
		// The game's bit for the right key, looked up from its key code.
		int right = XUtils.keyData[GameLogic.getGameKey(-4)];
		until("the right key let go", () -> (GameData.key & right) == 0, 10);
	}

	@Test
	public void aDoorLeadsIntoTheNextRoomWhereASaveIsContinued() throws Exception {
		newGame();
		GameRunner.hold(game.get(), -4, 80);
		until("the next room", () -> at(7, 0) && Map.roomId == 1, 40);
		// The next room is entered at x 14. The save below must bring him back to the same spot.
		assertEquals("entered at the left", 14, GameData.player.x);

		// as the save statue does (it comes with the talk issue)
		paused(() -> {
			GameData.isHaveRms = 1;
			GameLogic.savePlayerData();
		});
		// Goes straight to the question the pause menu's main-menu entry asks. -6 accepts it.
		paused(() -> GameLogic.setMenuState(4, 40));
		key(-6);
		until("the title", () -> at(29, 0) && GameData.shortData[60] == 1, 80);
		// With a save present, the title's cursor starts on its second entry.
		assertEquals("the cursor on 继续游戏", 1, GameData.gameMainButtonState[0]);
		key(-5);
		until("play again", () -> at(7, 0), 80);
		assertEquals(0, Map.sceneId);
		assertEquals(1, Map.roomId);
		assertEquals(14, GameData.player.x);
	}

	@Test
	public void sceneZerosBossLeadsToSceneOneAndItsPrologueAndTheTrialGateHolds() throws Exception {
		newGame();
		moveTo(0, 5);
		Enemy boss = GameData.enemy[0];
		assertTrue(boss.isBoss);
		// Blood 1, so a single hit kills. There are up to 100 rounds of turning toward the boss
		// and striking.
		paused(() -> boss.blood[0] = 1);
		for (int i = 0; i < 100 && boss.blood[0] > 0; i++) {
			key(boss.x > GameData.player.x ? -4 : -3);
			key(-5);
			GameRunner.frames(3);
		}
		// he steps away from where the boss's drops fall: the potions he has then are those that
		// the prologue adds to
		int[] potions = new int[1];
		paused(() -> {
			int width = Map.getMapWidth(GameData.map);
			// He moves to the half of the map away from the boss. A boss at x 500 on a 640-wide
			// map puts him at 30.
			GameData.player.x = boss.x > width / 2 ? 30 : width - 30;
			potions[0] = Player.goodsCounts[85];
		});
		// Menus 21, 22 and 26, which open on the way, are each closed with OK.
		until("scene 1", () -> at(7, 0) && Map.sceneId == 1 && Map.roomId == 0, 80, 21, 22, 26);
		assertEquals("the weak weapons", 0, Player.weapon[GameData.player.weaponIndex[0]].weaponType);
		assertEquals(3, GameData.player.magic[1]);
		// The prologue adds ten potions to the count taken before it.
		assertEquals("ten potions", potions[0] + 10, Player.goodsCounts[85]);

		moveTo(2, 0);
		paused(() -> GameData.player.x = Map.getMapWidth(GameData.map) - 30);
		GameRunner.hold(game.get(), -4, 15);
		until("held at the east exit by 正版验证", () -> at(4, 25) && Map.sceneId == 2, 10);
		// -7 turns the purchase down and leaves him in scene 2. The west exit still leads back to
		// room 11 of scene 1.
		key(-7);
		until("back in play", () -> at(7, 0) && Map.sceneId == 2, 10);
		paused(() -> GameData.player.x = 30);
		GameRunner.hold(game.get(), -3, 5);
		until("back in scene 1", () -> at(7, 0) && Map.sceneId == 1 && Map.roomId == 11, 60);
	}

	@Test
	public void aTrapHurtsThePlayerWhoStepsOnItAndSandSlowsHim() throws Exception {
		newGame();
		moveTo(0, 1);
		Player p = GameData.player;
		Origin spikes = organ(47), sand = organ(48);
		int blood = p.blood[0];
		// he walks onto the spikes' far end and stays there till they strike
		for (int i = 0; i < 40 && p.x < spikes.x + 14 && p.blood[0] == blood; i++) {
			GameRunner.hold(game.get(), -4, 1);
		}
		until("hurt by the spikes", () -> p.blood[0] < blood, 40);

		// Spikes x - 100 is taken as plain floor and sand x - 30 as sand. For example, 4 pixels a
		// tick on the floor must give 2 on sand, with integer division on both sides.
		assertEquals("half the floor's pace on sand", pace(spikes.x - 100) / 2, pace(sand.x - 30));
	}

	/** The first trap of the type in the room. */
	private static Origin organ(int type) {
		for (Origin o : GameData.organ) {
			if (o.type == type) {
				return o;
			}
		}
		throw new AssertionError("no trap of type " + type);
	}

	/** The pixels a frame that he runs right from where he stands at x, once under way. */
	private int pace(int x) throws InterruptedException {
		Player p = GameData.player;
		int[] from = new int[2], to = new int[2];
		until("on his feet", () -> p.AChain[0] == 0, 40);
		paused(() -> p.x = x);
		until("standing there", () -> p.AChain[0] == 0, 10);
		// The key goes in while paused, so it lands between two frames.
		paused(() -> game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
		until("running", () -> p.AChain[0] == 1, 20);
		paused(() -> {
			from[0] = p.x;
			// x and gameTime[1] are read together, so the pace is divided by the ticks that
			// passed, not by the 2 frames stepped. For example, 8 pixels over 2 ticks is 4.
			from[1] = GameData.gameTime[1];
		});
		GameRunner.frames(2);
		paused(() -> {
			to[0] = p.x;
			to[1] = GameData.gameTime[1];
		});
		// The key is let go so the next pace starts from standing.
		paused(() -> game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT)));
		GameRunner.frames(1);
		return (to[0] - from[0]) / (to[1] - from[1]);
	}
}
