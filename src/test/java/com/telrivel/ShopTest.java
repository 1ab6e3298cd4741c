/*
 * Plays the village shops through simulated key presses and taps, waiting on UI state after each
 * step. The tests seed money, goods counts and shortData entries inside paused(), then step
 * through menu levels 1 to 3. They compare Ui.message with MyString.otherStr entries and check the
 * resulting counts and money. cell and cells search the weapon grid and the player's weapon list
 * by predicate, and combine walks one combination through its quantity and question.
 */
package com.telrivel;

import static org.junit.Assert.assertEquals;

import java.util.function.Predicate;

import org.junit.Test;

/** The village shops: buy and sell, combine stones, produce weapons, inlay and remove stones. */
public class ShopTest extends GameTest {
	@Test
	public void theGrocersTalkOpensHisShopWhichSellsAtTheDiscountAndRefusesThePoor() throws Exception {
		newGame();
		moveTo(2, 0);
		Player p = GameData.player;
		paused(() -> {
			// Starting from 100, two potions at 50 less a fifth cost 80 and leave 20, and a later
			// purchase at that price cannot be paid.
			p.money[0] = 100;
			p.shiPinQuality[20] = 80;
		});
		standAt(type(29));
		key(-5);
		until("the dialog", () -> Ui.dialogData[0] != 0, 20);
		key(-5);
		until("the shop", () -> at(7, 14), 20);
		key(-5);
		until("its goods", () -> at(4, 14) && Ui.chestOrder[0] == 85, 10);
		int potions = Player.goodsCounts[85];
		key(-5);
		until("how many", () -> Ui.menuLevel == 2, 10);
		// One press of key -1 moves buttonState[2], the quantity, from its default to 2.
		key(-1);
		until("two", () -> Ui.buttonState[2] == 2, 10);
		key(-5);
		until("asked", () -> Ui.menuLevel == 3, 10);
		key(-5);
		until("bought", () -> Player.goodsCounts[85] == potions + 2, 10);
		assertEquals("two at 50 less a fifth", 20, p.money[0]);
		assertEquals(MyString.otherStr[4][6], Ui.message);

		// This time the default quantity is asked for; with only 20 left it is refused, and
		// neither the money nor the potion count changes.
		key(-5);
		until("how many", () -> Ui.menuLevel == 2, 10);
		key(-5);
		until("asked", () -> Ui.menuLevel == 3, 10);
		key(-5);
		until("refused", () -> Ui.menuLevel == 1, 10);
		assertEquals(MyString.otherStr[4][7], Ui.message);
		assertEquals(potions + 2, Player.goodsCounts[85]);
		assertEquals(20, p.money[0]);

		key(-7);
		until("the choices", () -> at(7, 14), 10);
		// The tap at (318, 182) picks selling, which shows as buttonState[0] becoming 1.
		GameRunner.tap(game.get(), 318, 182);
		until("selling, tapped", () -> at(4, 14) && Ui.buttonState[0] == 1, 10);
		// Key 51 turns the sell list a page at a time; on page 2 the selected weapon is equipped,
		// so selling it is refused and menuLevel stays at 1.
		key(51);
		until("the materials", () -> GameLogic.ui.levelPage == 1, 10);
		key(51);
		until("the weapons", () -> GameLogic.ui.levelPage == 2, 10);
		key(-5);
		GameRunner.frames(3);
		assertEquals("an equipped one is not sold", MyString.otherStr[4][17], Ui.message);
		assertEquals(1, Ui.menuLevel);
	}

	@Test
	public void stonesCombineOnlyFromEnoughAndTheSmithWantsBlueprintMaterialsAndFreeWeapons() throws Exception {
		newGame();
		moveTo(2, 0);
		Player p = GameData.player;
		paused(() -> {
			p.money[0] = 5000;
			// Two of stone 52 are too few, and the combine leaves both with message
			// otherStr[4][10]. Three are all consumed into one of stone 62 for a fee of 200,
			// taking 5000 down to 4800.
			Player.goodsCounts[52] = 2;
			GameData.shortData[59] = 16;
		});
		until("the stones shop", () -> at(7, 16), 10);
		choose(0, 1);
		key(-5);
		until("the stones owned", () -> at(4, 16) && Ui.chestOrder[0] == 52, 10);
		combine();
		assertEquals(MyString.otherStr[4][10], Ui.message);
		assertEquals(2, Player.goodsCounts[52]);
		paused(() -> Player.goodsCounts[52] = 3);
		combine();
		assertEquals(MyString.otherStr[4][11], Ui.message);
		assertEquals(0, Player.goodsCounts[52]);
		assertEquals(1, Player.goodsCounts[62]);
		assertEquals("its fee", 4800, p.money[0]);

		paused(() -> GameLogic.setMenuState(7, 17));
		until("the smith", () -> at(7, 17), 10);
		key(-5);
		until("the weapon tree", () -> at(4, 17), 10);
		// The weapon in row 3 of column 1 is first tried with none of its materials, which gives
		// otherStr[4][16].
		choose(1, 3);
		key(-5);
		GameRunner.frames(3);
		assertEquals(MyString.otherStr[4][16], Ui.message);
		// The materials 153, 122 and 119 are supplied and a type-0 weapon is added and equipped;
		// the smith refuses because that weapon is in hand.
		paused(() -> {
			Player.goodsCounts[153] = 1;
			Player.goodsCounts[122] = 5;
			Player.goodsCounts[119] = 5;
			Player.Weapon.changeWeapon(p, Player.addWeapon(p.weaponIndexOrder, Player.weapon, 0, p), 0);
		});
		key(-5);
		GameRunner.frames(3);
		assertEquals("the 圣女权杖 is in hand", MyString.otherStr[5][8] + MyString.otherStr[5][9], Ui.message);
		// A second, unequipped type-0 weapon lets the make go ahead: it uses that weapon, all five
		// of item 122 and 1300 money, leaving 3500.
		paused(() -> Player.addWeapon(p.weaponIndexOrder, Player.weapon, 0, p));
		key(-5);
		until("asked", () -> Ui.menuLevel == 3, 10);
		key(-5);
		until("made", () -> Player.goodsCounts[3] == 1, 10);
		assertEquals("the free one used", 1, cells(w -> w.weaponType == 0));
		assertEquals(0, Player.goodsCounts[122]);
		assertEquals(4800 - 1300, p.money[0]);
	}

	@Test
	public void aStoneInlaidRaisesTheWeaponAndComesBackWhenRemoved() throws Exception {
		newGame();
		moveTo(2, 0);
		Player p = GameData.player;
		paused(() -> {
			// A type-3 weapon is added next to the starting one; the first search finds a weapon
			// with no stone slots to get the no-hole refusal.
			Player.addWeapon(p.weaponIndexOrder, Player.weapon, 3, p);
			Player.goodsCounts[52] = 1;
			GameData.shortData[59] = 17;
		});
		until("the smith", () -> at(7, 17), 10);
		choose(0, 1);
		key(-5);
		until("the weapons", () -> at(4, 17), 10);
		choose(1, cell(w -> w.stone.length == 0));
		key(-5);
		GameRunner.frames(3);
		assertEquals("no hole", MyString.otherStr[4][14], Ui.message);
		choose(1, cell(w -> w.weaponType == 3));
		Player.Weapon w = Player.weapon[Ui.chestOrder[Ui.buttonState[1]]];
		key(-5);
		until("its hole", () -> Ui.menuLevel == 2, 10);
		key(-5);
		until("the stones", () -> Ui.menuLevel == 3, 10);
		key(-5);
		until("asked", () -> Ui.menuLevel == 4, 10);
		key(-5);
		// Inlaying stone 52 fills slot 0 and raises attack by a tenth, from 240 to 264; removing
		// it sets the slot to -1, returns the stone and restores 240.
		until("inlaid", () -> w.stone[0] == 52, 10);
		assertEquals(0, Player.goodsCounts[52]);
		assertEquals("10% more", 264, w.attack[0]);
		key(-5);
		until("asked to remove", () -> Ui.menuLevel == 4, 10);
		key(-5);
		until("removed", () -> w.stone[0] == -1, 10);
		assertEquals(1, Player.goodsCounts[52]);
		assertEquals(240, w.attack[0]);
	}

	/** The first cell of the weapons' grid whose weapon passes. */
	private static int cell(Predicate<Player.Weapon> test) {
		// The scan stops at the first negative entry of chestOrder, and if no earlier cell's
		// weapon passes, the test fails with an AssertionError.
		for (int i = 0; Ui.chestOrder[i] >= 0; i++) {
			if (test.test(Player.weapon[Ui.chestOrder[i]])) {
				return i;
			}
		}
		throw new AssertionError("no such weapon");
	}

	/** How many of the player's weapons pass. */
	private static int cells(Predicate<Player.Weapon> test) {
		int n = 0;
		for (short i : GameData.player.weaponIndexOrder) {
			// Only non-negative entries of weaponIndexOrder are tested against Player.weapon.
			n += i >= 0 && test.test(Player.weapon[i]) ? 1 : 0;
		}
		return n;
	}

	/** Combines one stone of the grid's first, through its quantity and its question. */
	private void combine() throws InterruptedException {
		// Three presses of key -5 pass menu levels 2 and 3 and come back to level 1, whether the
		// combination succeeds or is refused.
		key(-5);
		until("how many", () -> Ui.menuLevel == 2, 10);
		key(-5);
		until("asked", () -> Ui.menuLevel == 3, 10);
		key(-5);
		until("answered", () -> Ui.menuLevel == 1, 10);
	}
}
