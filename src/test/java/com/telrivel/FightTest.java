package com.telrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Fights and their screens: EXP and the level-up, drops and chests, bosses, death, the map. */
public class FightTest extends GameTest {
	@Test
	public void aKillGivesExpAndADropAndALevelUpOpensItsPanel() throws Exception {
		newGame();
		Player p = GameData.player;
		until("an enemy", () -> enemy() != null, 150);
		Enemy e = enemy();
		int money = p.money[0];
		short[] goods = Player.goodsCounts.clone();
		// Set between frames: the next hit kills, and any EXP the kill gives reaches the next
		// level.
		paused(() -> {
			e.blood[0] = 1;
			p.exp[0] = p.exp[1] - 1;
		});
		hitUntilDead(e);
		until("the level-up panel", () -> at(7, 21), 20);
		assertEquals(1, Player.levelNote[0]);
		assertEquals(2, Player.levelNote[4]);
		assertEquals(2, p.level[0]);
		// The first OK comes while the panel is still locked and is ignored. After 8 more frames
		// the second OK closes it.
		key(-5);
		GameRunner.frames(2);
		assertTrue("OK is locked at first", at(7, 21));
		GameRunner.frames(8);
		key(-5);
		until("closed", () -> at(7, 0), 10);

		until("dead, and its drop", () -> e.isDead && (p.shortDataActor[21] > 0 || visibleDrop(e) != null), 30);
		Actor item = visibleDrop(e);
		// A drop still lying there or falling is waited on till it lands or is caught. Then the
		// player is put on it.
		if (p.shortDataActor[21] == 0 && item != null) {
			until("on the floor, or picked up on its way down", () -> item.y <= 80 || !item.visible, 40);
			paused(() -> p.x = item.x);
		}
		until("picked up with its notice", () -> p.shortDataActor[21] > 0 && p.shortDataActor[30] == 0, 20);
		int kind = p.shortDataActor[24];
		// Kinds 82 to 84 add money. Every other kind counts in goodsCounts.
		assertTrue(kind >= 82 && kind <= 84 ? p.money[0] > money : Player.goodsCounts[kind] > goods[kind]);
	}

	@Test
	public void aFullBoxLeavesAChestsItemUntilThereIsRoom() throws Exception {
		newGame();
		moveTo(0, 2);
		Actor chest = GameData.prop[1];
		assertEquals(85, chest.qualityType);
		Player p = GameData.player;
		paused(() -> {
			// A full stack of kind 85 leaves no room for the chest's item.
			Player.goodsCounts[85] = GameCons.GOODS_MAX_NUMBER;
			p.x = chest.x - 30;
			p.face = 1;
		});
		// Opened facing the chest from 30 to its left.
		key(-5);
		until("the chest opens", () -> Player.propRms[GameData.shortData[75] + 1] == 1, 20);
		paused(() -> p.x = chest.x);
		until("the full box's notice", () -> p.shortDataActor[21] > 0 && p.shortDataActor[30] == 2, 20);
		assertTrue("the item stays", chest.visible);
		// Room is made, then the player leaves the chest and comes back to it. The item is then
		// taken.
		paused(() -> {
			Player.goodsCounts[85] = 0;
			p.x = chest.x - 60;
		});
		paused(() -> p.x = chest.x);
		until("taken", () -> !chest.visible, 20);
		assertEquals(1, Player.goodsCounts[85]);
		assertEquals("the notice of what was got", 85, p.shortDataActor[30] == 0 ? p.shortDataActor[24] : -1);
	}

	@Test
	public void aBossHoldsTheDoorsTillItDiesAndDeathRevivesInvincible() throws Exception {
		newGame();
		moveTo(1, 9);
		Player p = GameData.player;
		Enemy boss = GameData.enemy[0];
		// Put 30 from the map's right edge and held towards it for 10 frames. The boss still
		// lives.
		paused(() -> p.x = Map.getMapWidth(GameData.map) - 30);
		GameRunner.hold(game.get(), -4, 10);
		assertEquals("the door holds while the boss lives", 9, Map.roomId);

		die();
		key(-5);
		until("back in play", () -> at(7, 0), 20);
		// Revived with full blood.
		assertEquals(p.blood[1], p.blood[0]);
		assertTrue("invincible", GameData.reviveTime[0] > 0);
		until("the invincibility's end", () -> GameData.reviveTime[0] == 0, 80);
		assertEquals(6, p.shortDataActor[30]);

		paused(() -> {
			boss.blood[0] = 1;
			// Blood far above any strike, so the player cannot die during the kill and its panels.
			p.blood[1] = p.blood[0] = 99999;
		});
		hitUntilDead(boss);
		// a level-up panel that the kill opens is closed on the way; a blueprint that drops onto
		// the player opens its screen before the boss's last death frame
		until("the kill's white flash over and the boss dead or its blueprint taken",
				() -> GameData.shortData[81] == 0 && (boss.isDead || at(7, 26)), 100, 21);
		until("scene 1's boss drops its blueprint", () -> Player.goodsCounts[151] > 0 || drop(boss, 151) != null, 30, 21);
		Actor item = drop(boss, 151);
		if (Player.goodsCounts[151] == 0 && item != null) {
			until("on the floor, or picked up on its way down", () -> item.y <= 80 || !item.visible, 40, 21);
			paused(() -> p.x = item.x);
		}
		until("the blueprint's screen", () -> at(7, 26), 30);
		assertEquals(1, Player.goodsCounts[151]);
		// Ten frames first, since a panel can ignore an early OK.
		GameRunner.frames(10);
		key(-5);
		until("closed", () -> at(7, 0), 30, 21);

		until("no boss alive", () -> Enemy.isHaveBossAlive(GameData.enemy) < 0, 20);
		// the panels the kill queued (a level-up, an accessory won) open and close before the walk
		until("play, with no panel to come", () -> at(7, 0) && Event.eventOrder[0] == -1 && Event.eventId == -1, 40, 21, 22);
		paused(() -> p.x = Map.getMapWidth(GameData.map) - 30);
		// an award whose panel opens on the way starts as an event, which clears the held key: it is
		// closed and the walk goes on
		for (int i = 0; i < 3 && Map.roomId == 9; i++) {
			GameRunner.hold(game.get(), -4, 30);
			until("play", () -> at(7, 0), 40, 21, 22);
		}
		assertEquals("the next room", 10, Map.roomId);
	}

	@Test
	public void theMapOpensAndClosesAndDeathsOtherEntryLeadsToTheTitle() throws Exception {
		newGame();
		key(48);
		until("the map", () -> at(7, 11), 10);
		GameRunner.frames(2);
		assertEquals("its frame", 0xff2a1a10, pixel(15, 300));
		key(-7);
		until("closed", () -> at(7, 0), 10);

		moveTo(1, 9);
		die();
		// Down moves to the death screen's second entry, which leads to the title.
		key(-2);
		until("the second entry", () -> Ui.buttonState[0] == 1, 10);
		key(-5);
		until("the title", () -> at(29, 0), 40);
	}

	/**
	 * Leaves the player with 1 blood and no potion to use near the room's boss till it kills him;
	 * [12] opens.
	 */
	private void die() throws InterruptedException {
		Player p = GameData.player;
		paused(() -> {
			// Nothing is left to heal with, so one strike at 1 blood kills.
			Player.goodsCounts[85] = 0;
			p.blood[0] = 1;
		});
		// he is put back beside the boss, on its side towards the room's middle, till one of its
		// strikes lands
		for (int i = 0; i < 30 && p.blood[0] > 0; i++) {
			paused(() -> {
				int x = GameData.enemy[0].x;
				p.x = x + (x > Map.getMapWidth(GameData.map) / 2 ? -40 : 40);
			});
			GameRunner.frames(10);
		}
		until("the death screen", () -> at(4, 13), 60);
		// On the death screen, blood is at 0 or below.
		assertFalse(p.blood[0] > 0);
		GameRunner.frames(10);
	}

	/** The enemy's dropped item of that kind that still lies there, or null. */
	private static Actor drop(Enemy e, int kind) {
		// prop holds the items the enemy dropped. A taken one is no longer visible.
		for (Actor a : e.prop) {
			if (a.visible && a.qualityType == kind) {
				return a;
			}
		}
		return null;
	}
}
