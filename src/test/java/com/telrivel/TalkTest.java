/*
 * Walks the scene 2 village by key presses and state waits: a talk with NPC 3, then the save
 * statue followed by a return to the title and a continue. It then covers the teleport altar's
 * scene map and the village scroll. Screen pixels are sampled to prove that boxes and messages are
 * drawn, while GameData values show saves, scenes and rooms.
 */
package com.telrivel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The village of scene 2: talks, the save statue and continue, the teleport altar and scroll. */
public class TalkTest extends GameTest {
	@Test
	public void aTalkOpensItsDialogAndTheStatueSavesForAContinueThere() throws Exception {
		newGame();
		moveTo(2, 0);
		Player p = GameData.player;
		standAt(3);
		key(-5);
		until("the dialog", () -> Ui.dialogData[0] != 0, 20);
		GameRunner.frames(2);
		// The sampled pixel must carry the dialog box's colour.
		assertEquals("its box", 0xff2a1a10, pixel(30, 340));
		// The dialog's speaker line must equal the scene 2 NPC name, indexed by the NPC's type
		// minus 28.
		assertEquals(MyString.npcName[2][GameData.npc[3].type - 28], Event.flashString[Ui.dialogData[1]][0]);
		key(-5);
		until("closed and the talk over", () -> Ui.dialogData[0] == 0 && Event.eventId == -1 && at(7, 0), 20);

		// HP is lowered first so the statue's refill can be seen, and shortDataRms[61] must then
		// count exactly one save.
		paused(() -> p.blood[0] = 10);
		standAt(type(46));
		key(-5);
		until("the save screen", () -> at(7, 12), 20);
		until("saved and closed", () -> at(7, 0) && Event.eventId == -1, 60);
		assertEquals("HP refilled", p.blood[1], p.blood[0]);
		assertEquals("one save", 1, GameData.shortDataRms[61]);
		int x = p.x;

		// From menu state (4, 40), key -6 reaches the title with shortData[60] at 1; continuing
		// must restore scene 2, room 0 and the saved x.
		paused(() -> GameLogic.setMenuState(4, 40));
		key(-6);
		until("the title", () -> at(29, 0) && GameData.shortData[60] == 1, 80);
		key(-5);
		until("continued", () -> at(7, 0), 80);
		assertEquals(2, Map.sceneId);
		assertEquals(0, Map.roomId);
		assertEquals(x, GameData.player.x);
	}

	@Test
	public void theAltarsMapRefusesThisSceneAndTheGateAndTakesThePlayerToAnOpenOne() throws Exception {
		newGame();
		moveTo(2, 0);
		standAt(type(45));
		key(-5);
		until("the teleport map", () -> at(4, 19), 20);
		// The cursor opens on the current scene 2, whose choice is refused; scene 3 is held by the
		// full-version check while sms.index is 0, and scene 1 is open.
		assertEquals("on this scene", 2, Ui.buttonState[0]);
		key(-5);
		until("asked", () -> Ui.menuLevel == 1, 10);
		key(-5);
		until("refused", () -> Ui.menuLevel == 0, 10);
		key(-4);
		until("on scene 3", () -> Ui.buttonState[0] == 3, 10);
		key(-5);
		until("asked", () -> Ui.menuLevel == 1, 10);
		key(-5);
		until("the full-version check holds scene 3 too", () -> at(4, 25) && GameData.sms.index == 0, 10);
		key(-7);
		until("back on the map", () -> at(4, 19) && Ui.menuLevel == 0 && Map.sceneId == 2, 10);
		key(-3);
		until("on scene 2", () -> Ui.buttonState[0] == 2, 10);
		key(-3);
		until("on scene 1", () -> Ui.buttonState[0] == 1, 10);
		key(-5);
		until("asked", () -> Ui.menuLevel == 1, 10);
		key(-5);
		until("there", () -> at(7, 0) && Map.sceneId == 1 && Map.roomId == Map.npcCarryRoom[1], 80);

		// With two scrolls, useMenuGoods on item 97 gives 3. The first scroll takes the player
		// from scene 1 to the village and spends one; the second, already in the village, shows
		// its message and spends none.
		Player.goodsCounts[97] = 2;
		assertEquals(3, Player.useMenuGoods(97, GameData.player));
		paused(() -> Ui.useScroll(GameData.player));
		until("back in the village", () -> at(7, 0) && Map.sceneId == 2, 40);
		assertEquals(1, Player.goodsCounts[97]);
		paused(() -> Ui.useScroll(GameData.player));
		GameRunner.frames(2);
		assertEquals("已在村庄中！ shows", 0xff201008, pixel(320, 152));
		assertEquals(1, Player.goodsCounts[97]);
	}
}
