/*
 * Buys the full version, kills the last boss in scene 36 room 26 and checks the score and the
 * cleared save. It then starts a harder round from the title.
 */
package com.telrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zy.superTools.SuperToolPayResultObject;

import org.junit.Test;

/** The ending: the score screen, and a new round at a harder difficulty from the cleared save. */
public class ScoreTest extends GameTest {
	@Test
	public void theLastBossShowsTheScoreAndTheClearedSaveStartsAHarderRound() throws Exception {
		newGame();
		moveTo(2, 0);
		payAtTheExit().superToolPayCallback(new SuperToolPayResultObject("00", true, false));
		backInTheGame();
		key(-7);
		until("the full version", () -> at(7, 0) && !SmsSender.isSmsNeedShop(GameData.sms, 0), 10);

		moveTo(36, 26);
		Player p = GameData.player;
		Enemy boss = GameData.enemy[0];
		paused(() -> {
			// Both current and maximum blood are raised, so the player outlives the fight.
			p.blood[1] = p.blood[0] = 99999;
			boss.blood[0] = 1;
		});
		hitUntilDead(boss);
		// the panels the kill opens (level-up, accessories) close first
		for (int i = 0; i < 30 && !at(4, 23); i++) {
			if (!at(7, 0)) {
				key(-5);
			}
			GameRunner.frames(10);
		}
		until("the score", () -> at(4, 23), 80);
		int level = p.level[0];
		int[] s = GameData.gameScore;
		// The four parts summed and multiplied by s[4] give the total: (10+20+30+40)*2 = 200.
		assertEquals((s[0] + s[1] + s[2] + s[3]) * s[4], s[5]);
		assertEquals("a cleared save", 2, GameData.isHaveRms);
		GameRunner.frames(2);
		GameRunner.shot(game.get(), "score");
		key(-5);
		until("the title", () -> at(29, 0) && GameData.shortData[60] == 1, 80);
		assertEquals("困难 opened", 1, GameData.gameDifficultMax);

		assertEquals("on 继续游戏", 1, GameData.gameMainButtonState[0]);
		key(-5);
		until("the difficulties", () -> at(4, 24), 20);
		assertEquals("the cursor on 困难", 1, Ui.buttonState[0]);
		GameRunner.frames(2);
		GameRunner.shot(game.get(), "difficulty");
		key(-2);
		until("on 疯狂", () -> Ui.buttonState[0] == 2, 10);
		key(-5);
		GameRunner.frames(5);
		// 疯狂 is beyond gameDifficultMax, so OK leaves the list open.
		assertTrue("疯狂 is locked", at(4, 24));
		key(-1);
		until("on 困难", () -> Ui.buttonState[0] == 1, 10);
		key(-5);
		until("a new round in scene 0", () -> at(7, 0) && Map.sceneId == 0, 120);
		assertEquals(1, GameData.gameDifficultCur);
		assertEquals("the level kept", level, GameData.player.level[0]);
		// At difficulty 1 scene 0 reads 2*2+100 = 104.
		assertEquals("scene 0 at 困难", 2 * 2 + 100, GameData.map.sceneLevel);
	}
}
