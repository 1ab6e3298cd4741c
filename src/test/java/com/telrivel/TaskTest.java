/*
 * Drives the task system: taking and handing in the chief's task, counting kills toward a goal,
 * and a drop that depends on a taken task. mark reads the effect in slot 1 over an NPC, and kill
 * finds a showing enemy, sets its HP to 1 and hits it until dead. lastDrop reads a drop still
 * lying or the last pickup's kind. The taskComplete values seen here run 1 for taken, 2 for done
 * and 3 for handed in.
 */
package com.telrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Tasks: the task box, talk and kill goals, task drops, the givers' marks. */
public class TaskTest extends GameTest {
	@Test
	public void theChiefsTaskIsTakenAndHandedInWithItsAccessoryAndHisMarkFollows() throws Exception {
		newGame();
		moveTo(2, 0);
		int chief = npc(33);
		assertEquals("a task to give", GameCons.EFFECT_ACTION_TIP_ACCEPT, mark(chief));
		// Placing the player 10 to the chief's right makes shortData[94] equal his index, and key
		// -5 then opens the task box.
		paused(() -> GameData.player.x = GameData.npc[chief].x + 10);
		until("beside him", () -> GameData.shortData[94] == chief, 10);
		key(-5);
		until("the task box", () -> at(7, 18), 20);
		assertEquals(0, GameData.shortData[15]);
		GameRunner.frames(2);
		assertEquals("its box", 0xff2a1a10, pixel(85, 65));
		key(-5);
		// The task's talk goal is met by coming to him, so taskComplete[0] is already 2 right
		// after it is taken.
		until("taken, and its talk done by coming to him", () -> at(7, 0) && Ui.taskComplete[0] == 2, 20);
		assertEquals("to hand in", GameCons.EFFECT_ACTION_COMPLETE, mark(chief));
		int money = GameData.player.money[0];
		key(-5);
		until("the box to hand in", () -> at(7, 18) && GameData.shortData[16] == 1, 20);
		key(-5);
		until("the accessory won", () -> at(7, 22), 20);
		assertEquals(3, Ui.taskComplete[0]);
		assertEquals(1, Player.goodsCounts[32]);
		// Handing in pays taskData[0][9] on top of the money held before and gives one of item 32,
		// and his mark turns back to a task to give.
		assertEquals(money + Ui.taskData[0][9], GameData.player.money[0]);
		assertEquals("his next task", GameCons.EFFECT_ACTION_TIP_ACCEPT, mark(chief));
	}

	@Test
	public void aKillTaskCountsToItsGoalAndATaskDropFallsOnlyWhileItsTaskIsTaken() throws Exception {
		newGame();
		moveTo(1, 1);
		paused(() -> {
			// Task 11 starts taken at 28 kills; one kill makes 29 and keeps it at 1, and the next
			// reaches 30 and sets it to 2.
			Ui.taskComplete[11] = 1;
			Ui.taskNum[11] = 28;
		});
		kill(6);
		assertEquals(29, Ui.taskNum[11]);
		assertEquals(1, Ui.taskComplete[11]);
		kill(6);
		assertEquals("the goal", 2, Ui.taskComplete[11]);

		Enemy e = kill(4);
		// The wait ends on a drop still lying or on a pickup already counted in
		// shortDataActor[21].
		until("a drop", () -> visibleDrop(e) != null || GameData.player.shortDataActor[21] > 0, 30);
		assertNotEquals("no task goods before the task", 99, lastDrop(e));
		// Only once task 15 is taken must a type-4 enemy's drop be item 99.
		paused(() -> Ui.taskComplete[15] = 1);
		Enemy e2 = kill(4);
		until("a drop", () -> visibleDrop(e2) != null || GameData.player.shortDataActor[21] > 0, 30);
		assertEquals("the task's goods", 99, lastDrop(e2));
	}

	/** Kills a showing enemy of the type and returns it. */
	private Enemy kill(int type) throws InterruptedException {
		Enemy[] found = new Enemy[1];
		until("an enemy of type " + type, () -> (found[0] = enemy(type)) != null, 300);
		paused(() -> found[0].blood[0] = 1);
		hitUntilDead(found[0]);
		// a level-up or a won item's panel is closed on the way
		until("dead", () -> found[0].isDead && at(7, 0), 30, 21, 22, 26);
		return found[0];
	}

	/** What the enemy dropped: the kind of its drop still lying, else of the last pickup. */
	private static int lastDrop(Enemy e) {
		Actor a = visibleDrop(e);
		// When nothing is left lying, the kind of the last pickup, shortDataActor[24], is used
		// instead.
		return a != null ? a.qualityType : GameData.player.shortDataActor[24];
	}

	private static Enemy enemy(int type) {
		for (Enemy e : GameData.enemy) {
			// Enemies whose AChain[0] is 14 are skipped, along with hidden and dead ones.
			if (e.type == type && e.visible && !e.isDead && e.AChain[0] != 14) {
				return e;
			}
		}
		return null;
	}

	private static int npc(int type) {
		for (int i = 0; i < GameData.npc.length; i++) {
			if (GameData.npc[i].type == type) {
				return i;
			}
		}
		throw new AssertionError("no NPC of type " + type);
	}

	/** The task mark over the NPC (its effect slot 1), or -1. */
	private static int mark(int npc) {
		Actor a = GameData.npc[npc];
		// Only whether 1 appears in effOrder is checked; the mark itself is then read from
		// effData[1][1].
		for (short slot : a.effOrder) {
			if (slot == 1) {
				return a.effData[1][1];
			}
		}
		return -1;
	}
}
