/*
 * Drives the pause menu and the system menu with key presses, as a player would, and waits on the
 * game's state pair and Ui fields between steps. The first test declines the pause menu's fifth
 * entry once and then accepts it. The second stocks the inventory while frames are held, then
 * works through the equipment, selling, items, tasks and achievements pages, checking stats and
 * screen pixels. page and back start each visit from the system menu's grid.
 */
package com.telrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The pause menu and the system menu with its pages. */
public class MenuTest extends GameTest {
	@Test
	public void thePauseMenusMainMenuEntryAsksAndLeadsToTheTitle() throws Exception {
		newGame();
		key(-6);
		until("the pause menu", () -> at(7, 2), 10);
		// Index 4 is the fifth entry of the pause list, whose question is state (4, 40).
		choose(0, 4);
		key(-5);
		until("asked", () -> at(4, 40), 10);
		// At the question -7 declines and returns to the pause menu, while -6 accepts it.
		key(-7);
		until("back in the menu", () -> at(7, 2), 10);
		key(-7);
		until("back in play", () -> at(7, 0), 10);
		key(-6);
		until("the pause menu", () -> at(7, 2), 10);
		choose(0, 4);
		key(-5);
		until("asked", () -> at(4, 40), 10);
		key(-6);
		until("the title", () -> at(29, 0), 60);
	}

	@Test
	public void theSystemMenusPagesEquipUseTrackAndShowConditions() throws Exception {
		newGame();
		Player p = GameData.player;
		int[] bare = new int[1];
		// Everything is set in one paused block, so no frame runs on a half-changed inventory.
		paused(() -> {
			Player.addWeapon(p.weaponIndexOrder, Player.weapon, 7, p);
			// Slot 85 holds the potions used on the items page.
			Player.goodsCounts[85] = 2;
			Ui.taskComplete[3] = 1;
			bare[0] = p.blood[1];
			// a blood gem in the starting weapon 1's slot, and that weapon to the left hand
			Player.weapon[1].stone[0] = 53;
			Player.Weapon.changeWeapon(p, 0, 1);
			Player.Weapon.changeWeapon(p, 1, 0);
			Player.goodsCounts[47] = 1;
			GameData.shortData[22] = 4;
		});
		// Gem 53 adds 100 to the maximum, so a bare 500 would read 600.
		assertEquals("a blood gem raises the maximum", bare[0] + 100, p.blood[1]);
		key(-7);
		until("the system menu", () -> at(7, 10), 10);
		page(1);
		key(-5);
		until("the weapons owned", () -> Ui.menuLevel == 2, 10);
		choose(2, 2);
		key(-5);
		until("equipped in the left hand", () -> p.weaponIndex[0] == 2, 10);
		// The left hand now holds weapon 2, so weapon 1's gem no longer counts and the maximum
		// drops back.
		assertEquals("the gem's blood goes with its weapon", bare[0], p.blood[1]);
		choose(1, 2);
		key(-5);
		until("the accessories owned", () -> Ui.menuLevel == 2, 10);
		choose(2, 1);
		key(-5);
		until("worn", () -> p.shipin[0] == 47, 10);
		// A base of level*5+25 plus the ring's 20 means a level 1 player reads 5+25+20 = 50.
		assertEquals("the ring's defence counts", p.level[0] * 5 + 25 + 20, p.defence[0]);

		back();
		page(5);
		// MIDP key code 51 is the digit 3, which here steps the sell page's tab.
		key(51);
		until("the materials to sell", () -> GameData.ui.levelPage == 1, 10);
		key(51);
		until("the weapons to sell", () -> GameData.ui.levelPage == 2, 10);
		choose(1, 2);
		key(-5);
		// The refusal changes no state to wait on, so fixed frames pass.
		GameRunner.frames(4);
		assertEquals("not sold while equipped", 1, Ui.menuLevel);
		assertEquals(0xff201008, pixel(320, 152));
		assertTrue(Player.weapon[2] != null);

		back();
		page(2);
		key(-5);
		until("use?", () -> Ui.menuLevel == 2, 10);
		key(-5);
		until("生命值已满！", () -> Ui.menuLevel == 1, 10);
		assertEquals("none used at full blood", 2, Player.goodsCounts[85]);
		paused(() -> p.blood[0] = 10);
		key(-5);
		until("use?", () -> Ui.menuLevel == 2, 10);
		key(-5);
		until("used", () -> Player.goodsCounts[85] == 1, 10);
		// One potion heals 100, taking blood from 10 to 110.
		assertEquals(110, p.blood[0]);

		back();
		page(3);
		choose(1, 3);
		key(-5);
		until("是否追踪此任务?", () -> Ui.menuLevel == 2, 10);
		key(-5);
		until("tracked", () -> Ui.taskBeShowId == 3, 10);

		back();
		page(4);
		choose(1, 1);
		GameRunner.frames(2);
		assertEquals("the level 20 ring not won", 0, Player.goodsCounts[21]);
		assertEquals("the level 20 ring greyed", 0xff606060, pixel(246 + 6, 53 + 6));
	}

	/** Opens the system menu's entry from its grid. */
	private void page(int entry) throws InterruptedException {
		choose(0, entry);
		key(-5);
		until("the page", () -> at(4, 10) && Ui.menuLevel == 1, 10);
	}

	/** Back to the system menu's grid. */
	private void back() throws InterruptedException {
		// Pages sit at different depths, so -7 repeats with three frames each until the grid
		// shows.
		while (!at(7, 10)) {
			key(-7);
			GameRunner.frames(3);
		}
	}
}
