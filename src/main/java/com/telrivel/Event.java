/*
 * Runs the game's event system: a short queue of pending events ordered by type, plus an
 * interpreter for per-map script rows. setEventFlash loads a map's rows and resets their cursors.
 * While no event runs, updateEventFlash tests the trigger condition at each row's cursor and
 * queues a type 4 event when a row reaches its commands; controlEvent then starts the head of the
 * queue once the game is in GAME_RUN with no menu. A running type 4 event executes its row's
 * commands from the saved cursor until one has to wait, and setEventOver rewinds the row and hands
 * back to controlEvent, while other event types are settled at once by updateEventAutoComplete.
 * All state is static and shared with GameData, Ui and GameLogic, and updateEventFlash indexes
 * eventFlashIndex for every flashData row, so setEventFlash must have built the cursors, including
 * after releaseEvent drops them.
 */
package com.telrivel;

import java.io.InputStream;

/**
 * Each instance only carries an event type; the queue, the running ids and the script state are
 * static, so every caller works on the same event system.
 */
public class Event implements GameCons {
	/**
	 * Chooses how the event is handled: 4 runs a script row, while 5, 6 and 7 through 38 are
	 * settled by updateEventAutoComplete. The constructor always overwrites the -1.
	 */
	public int eventType = -1;
	/**
	 * Pending events in run order, each entry a slot index into GameData.event and -1 for an empty
	 * position. Entries stay packed at the front, sorted by ascending eventType, and position 0 is
	 * the event controlEvent runs, so at most ten events can wait at once.
	 */
	public static short[] eventOrder = new short[10];
	/**
	 * Slot index in GameData.event of the running event; -1 when none runs, and -2 for one that
	 * has finished but has not yet been removed by controlEvent.
	 */
	public static int eventId = -1;
	/**
	 * Which row of flashData the running type 4 event is executing.
	 */
	public static int eventFlashId = -1;
	/**
	 * One cursor per script row of flashData, each an offset into that row. A row keeps its
	 * progress between frames through this cursor.
	 */
	public static short[] eventFlashIndex = null;
	/**
	 * Code of the last script command updateEventFlash executed; keyEvent reads it to send the OK
	 * key to the dialog (37) or the task panel (38).
	 */
	public static short eventFlashType = -1;
	/**
	 * Script rows of the current map, followed by any rows appended for the special npc types. A
	 * row starts with one or more trigger conditions (codes 0 to 5, 59, 65, 73, 77, 81, 82), each
	 * followed by its operands, and then continues with commands, each a code plus a fixed number
	 * of operands.
	 */
	public static short[][] flashData = null;
	/**
	 * Texts read from the same event file; command 37 passes an index into them to the dialog UI.
	 */
	public static String[][] flashString = null;

	public Event(int eventType) {
		this.eventType = eventType;
	}

	/**
	 * Marks every queue position empty with -1 but leaves the GameData.event slots filled;
	 * releaseEvent clears those as well.
	 */
	public static void resetEvent() {
		XUtils.clearData(eventOrder, (short) -1);
	}

	/**
	 * Drops all event state: empties the queue, forgets the row cursors and the running ids, and
	 * replaces GameData.event with a new array of the same length so every slot is null again.
	 * flashData stays loaded, but eventFlashIndex stays null until setEventFlash rebuilds it.
	 */
	public static void releaseEvent() {
		resetEvent();
		eventFlashIndex = null;
		eventId = -1;
		eventFlashId = -1;
		eventFlashType = -1;
		GameData.event = new Event[GameData.event.length];
	}

	/**
	 * Finishes a completed event and starts the next queued one. Callers set eventId to -2 and
	 * call this to clean up. Then, if nothing runs, the queue is not empty, gameState[0] is
	 * GAME_RUN and no menu is open, the head becomes the running event and gets its first update
	 * in this same call.
	 */
	public static void controlEvent(final Map map, final Player player, final Actor[] npc, final Enemy[] enemy, final Origin[] organ) {
		if (Event.eventId < 0) {
			// -2 marks a finished event that still has to be removed from the queue
			if (Event.eventId == -2) {
				// The finished event is always at position 0, because addEventOrder never inserts
				// ahead of the head.
				delEventOrder(0);
				Event.eventId = -1;
				// Restores what the event took away: script and game pauses are lifted, player
				// control returns, and shortData[30], [31] and [42], which commands 40, 41 and 72
				// fill, go back to their idle values.
				GameData.eventPause = false;
				GameData.gamePause = false;
				Player.isControl = true;
				GameData.shortData[30] = 0;
				GameData.shortData[31] = -1;
				GameData.shortData[42] = 0;
				Player.setPlayerRest(player);
			}
			// eventId takes the slot index stored in the queue, not the queue position, and the
			// event stays at position 0 until it is removed.
			if (Event.eventOrder[0] != -1 && GameLogic.gameState[0] == GAME_RUN && GameLogic.menuState[0] == MENU_NULL) {
				Event.eventId = Event.eventOrder[0];
				// Stops any movement the player had in progress and drops held keys, so input from
				// before the event does not carry into it.
				resetMoveTrend(player);
				GameLogic.clearKey();
				// A type 4 event starts running its script row at once, and any other type is
				// settled at once by updateEventAutoComplete.
				updateEventFlash(map, player, npc, enemy, organ);
				updateEventAutoComplete();
			}
		}
	}

	/**
	 * Clears the player's horizontal and vertical movement; a null player is ignored.
	 */
	public static void resetMoveTrend(final Player player) {
		if (player != null) {
			Actor.resetMoveH(player);
			Actor.resetMoveV(player);
		}
	}

	/**
	 * Handles input related to events and returns true when it consumed a key. While a type 4
	 * event runs, OK goes to the dialog or task panel opened by the last command. When no event
	 * runs and the game is not paused, it tracks the npc the player can interact with and turns
	 * FIRE into an interaction request.
	 */
	public static boolean keyEvent(final Player player, final Actor[] npc, final Map map, final Ui ui) {
		boolean haveEvent = false;
		final Event[] event = GameData.event;
		// Only a running type 4 event whose last command was 37 or 38 consumes OK; in every other
		// state this branch returns false.
		if (GameLogic.isKey(VK_OK) && Event.eventId >= 0) {
			switch (event[Event.eventId].eventType) {
			case 4: {
				switch (Event.eventFlashType) {
				case 37: {
					Ui.keyDialogCasing(Event.flashString);
					GameLogic.releaseKey(0);
					haveEvent = true;
					break;
				}
				case 38: {
					Ui.keyUiControl(ui, player, map);
					GameLogic.releaseKey(0);
					haveEvent = true;
					break;
				}
				}
				break;
			}
			}
		} else if (Event.eventId == -1 && !GameData.gamePause) {
			// shortData[94] holds the npc highlighted on the previous call (negative for none), so
			// the marker effect only moves when the nearest interactable npc changes.
			final short npcIndex = (short) Ui.setNpcEvent(npc, player, map);
			if (GameData.shortData[94] >= 0 && GameData.shortData[94] != npcIndex) {
				// Clears effect slot 0 on the npc that loses the highlight.
				Origin.delEffect(npc[GameData.shortData[94]], 0);
			}
			if (npcIndex >= 0 && GameData.shortData[94] != npcIndex) {
				// The attack rectangle is refreshed first because the marker is placed at
				// attRect[3] plus a size-scaled offset of 14.
				Origin.updateAttRect(npc[npcIndex], npc[npcIndex].type, npc[npcIndex].attRect);
				Origin.setEffect(npc[npcIndex].effData, npc[npcIndex].effOrder, 0, EFFECT, EFFECT_ACTION_KEY5, 0, npc[npcIndex].attRect[3] + XUtils.getNumberChangeSize(14), 1, 0, 3);
			}
			GameData.shortData[94] = npcIndex;
			if (GameLogic.isKey(VK_FIRE) && GameData.shortData[94] >= 0) {
				// With shortData[27] equal to 4, FIRE opens the carry menu. Otherwise it sets
				// shortData[95] to 1, the flag that trigger condition 2 in updateEventFlash waits
				// for, and releases key 7.
				if (GameData.shortData[27] == 4) {
					GameLogic.setMenuState(GAME_MENU, MENU_CARRY);
				} else {
					GameData.shortData[95] = 1;
					GameLogic.releaseKey(7);
				}
				haveEvent = true;
			}
		}
		return haveEvent;
	}

	/**
	 * Update for each call while an event runs: advances the dialog box, runs the script, then
	 * settles non-script events. These are the same two steps controlEvent takes when it starts an
	 * event.
	 */
	public static void updateEvent(final Player player, final Map map, final Actor[] npc, final Enemy[] enemy, final Origin[] organ) {
		Ui.updateUiDialogCasing(Event.flashString);
		updateEventFlash(map, player, npc, enemy, organ);
		updateEventAutoComplete();
	}

	/**
	 * Takes the first free GameData.event slot for a new event of the given type and places it in
	 * the queue by type. Returns the slot index, or -1 when no slot or queue position is
	 * available. Types stay ascending and equal types keep arrival order: with queued types [4, 4,
	 * 6], a new 4 fails at j = 0 (4 < 4 is false) and matches at j = 1, so it lands at position 2,
	 * ahead of the 6.
	 */
	public static int addEventOrder(final int eventType) {
		final Event[] event = GameData.event;
		if (event == null || Event.eventOrder == null || Event.eventOrder.length == 0) {
			return -1;
		}
		int index = -1;
		int i = 0;
		// Linear search for the first null slot. The queue stores this slot index, not a queue
		// position.
		while (i < event.length) {
			if (event[i] != null) {
				++i;
			} else {
				index = i;
				break;
			}
		}
		if (index == -1) {
			return -1;
		}
		// The slot is filled before the queue is checked, so the failure path below has to empty
		// it again.
		event[index] = new Event(eventType);
		int insertIndex = -1;
		if (Event.eventOrder[0] == -1) {
			Event.eventOrder[0] = (short) index;
			return index;
		}
		// Position 0 is never chosen here because insertIndex is always j + 1, so the running head
		// is never displaced. A type lower than every queued type matches no gap and is appended
		// at the first empty position.
		for (int j = 0; j < Event.eventOrder.length - 1; ++j) {
			if (Event.eventOrder[j + 1] == -1) {
				Event.eventOrder[j + 1] = (short) index;
				return index;
			}
			if (eventType >= event[Event.eventOrder[j]].eventType && eventType < event[Event.eventOrder[j + 1]].eventType) {
				insertIndex = j + 1;
				break;
			}
		}
		// Reached only when positions 1 to 9 are all occupied and no gap fits the type.
		if (insertIndex == -1) {
			event[index] = null;
			return -1;
		}
		// Shifts entries one place toward the end, starting at insertIndex. Example: queue [a(type
		// 4), b(type 6)] receiving type 5 gets insertIndex 1; k = 2 copies b into position 2 and
		// the new slot goes into position 1, giving [a, new, b].
		for (int k = Event.eventOrder.length - 1; k > insertIndex; --k) {
			if (Event.eventOrder[k - 1] != -1) {
				Event.eventOrder[k] = Event.eventOrder[k - 1];
			}
		}
		Event.eventOrder[insertIndex] = (short) index;
		return index;
	}

	/**
	 * Removes the queue entry at the given position, frees its GameData.event slot and closes the
	 * gap. Returns false if that position was already empty, and the position must lie within the
	 * queue's bounds.
	 */
	public static boolean delEventOrder(final int eventOrderIndex) {
		final Event[] event = GameData.event;
		if (Event.eventOrder == null || event == null || Event.eventOrder[eventOrderIndex] == -1) {
			return false;
		}
		event[Event.eventOrder[eventOrderIndex]] = null;
		for (int i = eventOrderIndex; i < Event.eventOrder.length - 1; ++i) {
			Event.eventOrder[i] = Event.eventOrder[i + 1];
		}
		// The last position is always freed, because every later entry moved one place forward.
		Event.eventOrder[Event.eventOrder.length - 1] = -1;
		return true;
	}

	/**
	 * Loads a map's scripts from its event resource, then resets every row cursor to 0 and eventId
	 * to -1. A negative mapId leaves everything unchanged.
	 */
	public static void setEventFlash(final int mapId, final Actor[] npc) {
		if (mapId >= 0) {
			try {
				final InputStream is = XUtils.getInputStream("/data/event/event_" + mapId + ".mid");
				Event.flashData = null;
				Event.flashString = null;
				// The first three tables of the resource are read only to move the stream past
				// them, and their contents are discarded.
				XUtils.getShort2DArray(is);
				XUtils.getShort2DArray(is);
				XUtils.getShort2DArray(is);
				Event.flashString = XUtils.get2DStrings(is);
				final short[][] curFlashData = XUtils.getShort2DArray(is);
				int addNums = 0;
				int npc17Index = -1;
				int npc18Index = -1;
				// Type 45 and 46 npcs get built-in rows: two rows for type 45 and one for type 46.
				// Each set is added once per type, however many such npcs there are, and it refers
				// to the last npc of that type in the array.
				if (npc != null && npc.length > 0) {
					for (int i = 0; i < npc.length; ++i) {
						if (npc[i].type == 45 || npc[i].type == 46) {
							if (npc[i].type == 45) {
								addNums += npc17Index < 0 ? 2 : 0;
								npc17Index = i;
							} else {
								addNums += npc18Index < 0 ? 1 : 0;
								npc18Index = i;
							}
						}
					}
				}
				if (addNums != 0) {
					// append built-in scripts for the special npc types
					Event.flashData = new short[curFlashData.length + addNums][];
					// The map's own rows keep their indices, and the built-in rows follow them.
					for (int j = 0; j < curFlashData.length; ++j) {
						Event.flashData[j] = curFlashData[j];
					}
					int flashDataIndex = curFlashData.length;
					if (npc17Index >= 0) {
						// The first type 45 row triggers on condition 2 with operands 4, the npc
						// index and an unused 0. It then plays npc action 1,1 (18), waits for the
						// npc's frame end (45), plays player action 60,1 (9), waits for the player
						// (44), writes 1 into shortData[28] (36) and switches rooms to
						// shortData[40] and [41] (39).
						final short[] ss = new short[17];
						ss[0] = 2;
						ss[1] = 4;
						ss[2] = (short) npc17Index;
						ss[4] = 18;
						ss[5] = (short) npc17Index;
						ss[6] = 1;
						ss[7] = 1;
						ss[8] = 45;
						ss[9] = (short) npc17Index;
						ss[10] = 9;
						ss[11] = 60;
						ss[12] = 1;
						ss[13] = 44;
						ss[14] = 36;
						ss[15] = 1;
						ss[16] = 39;
						Event.flashData[flashDataIndex] = ss;
						++flashDataIndex;
						// The second row is chained to the first: its condition 5 waits for the
						// shortData[28] value 1 that command 36 stored. It then places the player
						// 40 units left of the npc (7 with offset -2 times 20), plays player
						// action 61,1, sets face 1, runs command 40 with operands 1, 0, 0, 0 and
						// waits for the player's frame (44).
						final short[] ss1 = new short[17];
						ss1[0] = 5;
						ss1[1] = 1;
						ss1[2] = 7;
						ss1[3] = (short) npc17Index;
						ss1[4] = -2;
						ss1[6] = 9;
						ss1[7] = 61;
						ss1[8] = 1;
						ss1[9] = 10;
						ss1[10] = 1;
						ss1[11] = 40;
						ss1[12] = 1;
						ss1[16] = 44;
						Event.flashData[flashDataIndex] = ss1;
						++flashDataIndex;
					}
					if (npc18Index >= 0) {
						// The type 46 row triggers on condition 2 with kind 5 and the npc index,
						// plays npc action 1,1 and then opens the npc menu (68).
						final short[] ss = new short[9];
						ss[0] = 2;
						ss[1] = 5;
						ss[2] = (short) npc18Index;
						ss[4] = 18;
						ss[5] = (short) npc18Index;
						ss[6] = 1;
						ss[7] = 1;
						ss[8] = 68;
						Event.flashData[flashDataIndex] = ss;
						++flashDataIndex;
					}
				} else {
					Event.flashData = curFlashData;
				}
				is.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Every row starts at cursor 0 because a new short array is zero-filled.
			Event.eventFlashIndex = new short[Event.flashData.length];
			Event.eventId = -1;
		}
	}

	/**
	 * True when the code is a command rather than one of these trigger condition codes; this is
	 * how the trigger scan decides that a row has passed all its conditions.
	 */
	public static boolean isAddEventOrder(final int type) {
		return type != 0 && type != 1 && type != 2 && type != 3 && type != 4 && type != 5 && type != 59 && type != 65 && type != 73 && type != 77 && type != 81;
	}

	/**
	 * Drives the scripts in two modes. With no running event, it tests the condition at each row's
	 * cursor and moves past every one that holds, and when a row reaches a command it records the
	 * row in eventFlashId and queues a type 4 event. With a type 4 event running, it executes that
	 * row's commands and ends the event through setEventOver once the cursor passes the row's end.
	 */
	public static void updateEventFlash(final Map map, final Player player, final Actor[] npc, final Enemy[] enemy, final Origin[] organ) {
		if (Event.flashData != null && Event.flashData.length != 0) {
			// eventPause is set by commands 37, 38 and 68, and controlEvent clears it in its
			// cleanup, so both the trigger scan and a running script stop while it is set.
			if (GameData.eventPause) {
				return;
			}
			final short[] shortData = GameData.shortData;
			if (Event.eventId == -1) {
				// check the trigger conditions of every script
				if (GameLogic.gameState[0] == GAME_RUN && GameLogic.menuState[0] == MENU_NULL && shortData[81] == 0) {
					boolean checkEvent;
					// Rescans all rows as long as some row passed a condition without reaching a
					// command, so a row with several conditions can clear them all in one call.
					// Example: for a row [0, s, r, 5, v, ...], the first pass clears the scene
					// check and sets checkEvent, and the next pass tests condition 5.
					do {
						checkEvent = false;
						int i = 0;
						scan: while (i < Event.flashData.length) {
							// Condition 0: the current scene and room equal the two operands.
							if (Event.flashData[i][Event.eventFlashIndex[i]] == 0) {
								if (Map.getSceneId(map) == Event.flashData[i][Event.eventFlashIndex[i] + 1] && Map.getRoomId(map) == Event.flashData[i][Event.eventFlashIndex[i] + 2]) {
									Event.eventFlashIndex[i] += 3;
									checkEvent = true;
									if (isAddEventOrder(Event.flashData[i][Event.eventFlashIndex[i]])) {
										Event.eventFlashId = i;
										addEventOrder(4);
										checkEvent = false;
										break;
									}
								}
							} else if (Event.flashData[i][Event.eventFlashIndex[i]] == 1) {
								// Condition 1 passes when XUtils.collisionLeftBottom reports a hit
								// between the player's collision rectangle and the operand
								// rectangle, whose four values are scaled by 20; operands 3, 5, 2,
								// 1 become 60, 100, 40, 20.
								if (XUtils.collisionLeftBottom(player.collRect[0], player.collRect[1], player.collRect[2], player.collRect[3], Event.flashData[i][Event.eventFlashIndex[i] + 1] * 20, Event.flashData[i][Event.eventFlashIndex[i] + 2] * 20, Event.flashData[i][Event.eventFlashIndex[i] + 3] * 20, Event.flashData[i][Event.eventFlashIndex[i] + 4] * 20)) {
									Event.eventFlashIndex[i] += 5;
									checkEvent = true;
									if (isAddEventOrder(Event.flashData[i][Event.eventFlashIndex[i]])) {
										Event.eventFlashId = i;
										addEventOrder(4);
										checkEvent = false;
										break;
									}
								}
							} else if (Event.flashData[i][Event.eventFlashIndex[i]] == 2) {
								// Condition 2 needs the interaction flag shortData[95] that
								// keyEvent sets on FIRE. Kinds 1 and 2 match shortData[27], [26]
								// and [15], while kinds 3 to 5 match only [27] and [26] but still
								// use four entries, so their fourth operand is padding. A match
								// clears both flags, so one press triggers one row.
								if (shortData[95] == 1) {
									switch (shortData[27]) {
									case 1:
									case 2:
										if (shortData[27] == Event.flashData[i][Event.eventFlashIndex[i] + 1] && shortData[26] == Event.flashData[i][Event.eventFlashIndex[i] + 2] && shortData[15] == Event.flashData[i][Event.eventFlashIndex[i] + 3]) {
											shortData[27] = 0;
											shortData[95] = 0;
											Event.eventFlashIndex[i] += 4;
											checkEvent = true;
											if (isAddEventOrder(Event.flashData[i][Event.eventFlashIndex[i]])) {
												Event.eventFlashId = i;
												addEventOrder(4);
												checkEvent = false;
												// A labelled break is needed here: a plain break
												// would only leave the switch, and the scan would go
												// on to the next row after queuing.
												break scan;
											}
										}
										break;
									case 3:
									case 4:
									case 5:
										if (shortData[27] == Event.flashData[i][Event.eventFlashIndex[i] + 1] && shortData[26] == Event.flashData[i][Event.eventFlashIndex[i] + 2]) {
											shortData[27] = 0;
											shortData[95] = 0;
											Event.eventFlashIndex[i] += 4;
											checkEvent = true;
											if (isAddEventOrder(Event.flashData[i][Event.eventFlashIndex[i]])) {
												Event.eventFlashId = i;
												addEventOrder(4);
												checkEvent = false;
												break scan;
											}
										}
										break;
									}
								}
							} else if (Event.flashData[i][Event.eventFlashIndex[i]] == 3) {
								// Condition 3: the enemy at the operand index is dead and the
								// shared latch shortData[51] is still 0. Passing sets the latch,
								// so while it stays 1, no other row's condition 3 can pass.
								if (shortData[51] == 0 && enemy != null && enemy.length > Event.flashData[i][Event.eventFlashIndex[i] + 1] && enemy[Event.flashData[i][Event.eventFlashIndex[i] + 1]] != null && enemy[Event.flashData[i][Event.eventFlashIndex[i] + 1]].isDead) {
									shortData[51] = 1;
									Event.eventFlashIndex[i] += 2;
									checkEvent = true;
									if (isAddEventOrder(Event.flashData[i][Event.eventFlashIndex[i]])) {
										Event.eventFlashId = i;
										addEventOrder(4);
										checkEvent = false;
										break;
									}
								}
							} else if (Event.flashData[i][Event.eventFlashIndex[i]] == 4) {
								// Condition 4: Ui.taskComplete at the first operand equals the
								// second operand.
								if (Ui.taskComplete[Event.flashData[i][Event.eventFlashIndex[i] + 1]] == Event.flashData[i][Event.eventFlashIndex[i] + 2]) {
									Event.eventFlashIndex[i] += 3;
									checkEvent = true;
									if (isAddEventOrder(Event.flashData[i][Event.eventFlashIndex[i]])) {
										Event.eventFlashId = i;
										addEventOrder(4);
										checkEvent = false;
										break;
									}
								}
							} else if (Event.flashData[i][Event.eventFlashIndex[i]] == 5) {
								// Condition 5 matches shortData[28], the value command 36 writes,
								// and then resets it to 0, so one write fires one row.
								if (shortData[28] == Event.flashData[i][Event.eventFlashIndex[i] + 1]) {
									shortData[28] = 0;
									Event.eventFlashIndex[i] += 2;
									checkEvent = true;
									if (isAddEventOrder(Event.flashData[i][Event.eventFlashIndex[i]])) {
										Event.eventFlashId = i;
										addEventOrder(4);
										checkEvent = false;
										break;
									}
								}
							} else if (Event.flashData[i][Event.eventFlashIndex[i]] == 59) {
								// Condition 59 has three operands (expected value, shortDataRms
								// index, shortData index) and two branches. With expected value 0
								// and the shortDataRms flag still 0, it sets the flag to 1. With
								// expected value 1 and the flag already 1, it passes only while
								// shortData at the third operand is 0, and then sets that to 1.
								// Both branches use four entries.
								if (GameData.shortDataRms[Event.flashData[i][Event.eventFlashIndex[i] + 2]] == Event.flashData[i][Event.eventFlashIndex[i] + 1] && Event.flashData[i][Event.eventFlashIndex[i] + 1] == 0) {
									GameData.shortDataRms[Event.flashData[i][Event.eventFlashIndex[i] + 2]] = 1;
									Event.eventFlashIndex[i] += 4;
									checkEvent = true;
									if (isAddEventOrder(Event.flashData[i][Event.eventFlashIndex[i]])) {
										Event.eventFlashId = i;
										addEventOrder(4);
										checkEvent = false;
										break;
									}
								} else if (GameData.shortDataRms[Event.flashData[i][Event.eventFlashIndex[i] + 2]] == Event.flashData[i][Event.eventFlashIndex[i] + 1] && Event.flashData[i][Event.eventFlashIndex[i] + 1] == 1 && GameData.shortData[Event.flashData[i][Event.eventFlashIndex[i] + 3]] == 0) {
									GameData.shortData[Event.flashData[i][Event.eventFlashIndex[i] + 3]] = 1;
									Event.eventFlashIndex[i] += 4;
									checkEvent = true;
									if (isAddEventOrder(Event.flashData[i][Event.eventFlashIndex[i]])) {
										Event.eventFlashId = i;
										addEventOrder(4);
										checkEvent = false;
										break;
									}
								}
							} else if (Event.flashData[i][Event.eventFlashIndex[i]] == 65) {
								// Condition 65: shortData[50] equals the operand, and it is set
								// back to -1 after matching.
								if (GameData.shortData[50] == Event.flashData[i][Event.eventFlashIndex[i] + 1]) {
									GameData.shortData[50] = -1;
									Event.eventFlashIndex[i] += 2;
									checkEvent = true;
									if (isAddEventOrder(Event.flashData[i][Event.eventFlashIndex[i]])) {
										Event.eventFlashId = i;
										addEventOrder(4);
										checkEvent = false;
										break;
									}
								}
							} else if (Event.flashData[i][Event.eventFlashIndex[i]] == 73) {
								// Condition 73 is a one-shot on shortData at the operand index: it
								// passes while that value is 0 and then sets it to 1.
								if (GameData.shortData[Event.flashData[i][Event.eventFlashIndex[i] + 1]] == 0) {
									GameData.shortData[Event.flashData[i][Event.eventFlashIndex[i] + 1]] = 1;
									Event.eventFlashIndex[i] += 2;
									checkEvent = true;
									if (isAddEventOrder(Event.flashData[i][Event.eventFlashIndex[i]])) {
										Event.eventFlashId = i;
										addEventOrder(4);
										checkEvent = false;
										break;
									}
								}
							} else if (Event.flashData[i][Event.eventFlashIndex[i]] == 77) {
								// Condition 77: a boss enemy's blood[0] as a percentage of
								// blood[1], using integer division, is at or below the threshold.
								// With blood {30, 120} and threshold 25, 30 * 100 / 120 = 25
								// passes; {31, 120} also gives 25, because the fraction is
								// dropped.
								if (enemy != null && enemy.length > Event.flashData[i][Event.eventFlashIndex[i] + 1] && enemy[Event.flashData[i][Event.eventFlashIndex[i] + 1]] != null && enemy[Event.flashData[i][Event.eventFlashIndex[i] + 1]].isBoss) {
									final int[] blood = enemy[Event.flashData[i][Event.eventFlashIndex[i] + 1]].blood;
									if (blood[0] * 100 / blood[1] <= Event.flashData[i][Event.eventFlashIndex[i] + 2]) {
										Event.eventFlashIndex[i] += 3;
										checkEvent = true;
										if (isAddEventOrder(Event.flashData[i][Event.eventFlashIndex[i]])) {
											Event.eventFlashId = i;
											addEventOrder(4);
											checkEvent = false;
											break;
										}
									}
								}
							} else if (Event.flashData[i][Event.eventFlashIndex[i]] == 81) {
								// Condition 81 has no operands and passes once shortDataRms[62] is
								// 1.
								if (GameData.shortDataRms[62] == 1) {
									++Event.eventFlashIndex[i];
									checkEvent = true;
									if (isAddEventOrder(Event.flashData[i][Event.eventFlashIndex[i]])) {
										Event.eventFlashId = i;
										addEventOrder(4);
										checkEvent = false;
										break;
									}
								}
							} else if (Event.flashData[i][Event.eventFlashIndex[i]] == 82 && enemy[Event.flashData[i][Event.eventFlashIndex[i] + 1]].isDead) {
								Event.eventFlashIndex[i] += 2;
								checkEvent = true;
								if (isAddEventOrder(Event.flashData[i][Event.eventFlashIndex[i]])) {
									Event.eventFlashId = i;
									addEventOrder(4);
									checkEvent = false;
									break;
								}
							}
							++i;
						}
					} while (checkEvent);
				}
			} else if (GameData.event[Event.eventId].eventType == 4 && Event.eventFlashId >= 0) {
				if (Event.eventFlashId >= 0 && Event.eventFlashIndex[Event.eventFlashId] < Event.flashData[Event.eventFlashId].length) {
					// shortData[37] is the delay that command 53 sets; it counts down only while
					// shortData[98] is 0. Example: 53 with operand 10 makes the next ten calls
					// return early, as long as shortData[98] stays 0.
					if (shortData[37] > 0) {
						if (shortData[98] == 0) {
							--shortData[37];
						}
						return;
					}
					// shortData[73] counts up by one per call toward the limit shortData[72] that
					// command 76 sets, and the row resumes once the two are equal; command 78
					// waits on the same pair.
					if (shortData[73] < shortData[72]) {
						++shortData[73];
						return;
					}
					final short[] data = Event.flashData[Event.eventFlashId];
					// run the script commands until one waits or the script ends
					while (true) {
						// Each command stores its code in eventFlashType and moves the cursor
						// forward by one plus its operand count. Wait commands break without
						// moving it, so they are tested again on the next call, while commands
						// that open UI advance first and then break. Positions and distances in
						// operands are scaled by 20.
						if (data[Event.eventFlashIndex[Event.eventFlashId]] == 6) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							player.x = data[Event.eventFlashIndex[Event.eventFlashId] + 1] * 20;
							player.y = data[Event.eventFlashIndex[Event.eventFlashId] + 2] * 20;
							Player.setPlayerRest(player);
							Event.eventFlashIndex[Event.eventFlashId] += 3;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 7) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							player.x = npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].x + data[Event.eventFlashIndex[Event.eventFlashId] + 2] * 20;
							player.y = npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].y + data[Event.eventFlashIndex[Event.eventFlashId] + 3] * 20;
							Player.setPlayerRest(player);
							Event.eventFlashIndex[Event.eventFlashId] += 4;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 8) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							player.x = enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].x + data[Event.eventFlashIndex[Event.eventFlashId] + 2] * 20;
							player.y = enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].y + data[Event.eventFlashIndex[Event.eventFlashId] + 3] * 20;
							Player.setPlayerRest(player);
							Event.eventFlashIndex[Event.eventFlashId] += 4;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 9) {
							// Command 9 plays an action on the player, and command 10 sets its
							// facing.
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							Origin.setAction(player, data[Event.eventFlashIndex[Event.eventFlashId] + 1], data[Event.eventFlashIndex[Event.eventFlashId] + 2]);
							Event.eventFlashIndex[Event.eventFlashId] += 3;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 10) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							player.face = (byte) data[Event.eventFlashIndex[Event.eventFlashId] + 1];
							Event.eventFlashIndex[Event.eventFlashId] += 2;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 11) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 12) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 13) {
							// Commands 13, 14 and 15 walk the player toward a target x held in
							// shortData[29]: absolute, relative to an npc, or relative to an
							// enemy. Facing is 1 when the target lies to the right and 2
							// otherwise, and the move code follows it (8 for face 1, 4 for face
							// 2). Command 47 waits for isMoveEnd.
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							Player.setAChain(player, 1);
							GameData.shortData[29] = (short) (data[Event.eventFlashIndex[Event.eventFlashId] + 1] * 20);
							player.face = (byte) ((player.x < GameData.shortData[29]) ? 1 : 2);
							Player.setMove(player, (byte) ((player.face == 1) ? 8 : 4));
							player.boolPlayer[4] = true;
							player.isMoveEnd = false;
							GameData.shortData[52] = 1;
							Event.eventFlashIndex[Event.eventFlashId] += 2;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 14) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							Player.setAChain(player, 1);
							GameData.shortData[29] = (short) (npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].x + data[Event.eventFlashIndex[Event.eventFlashId] + 2] * 20);
							player.face = (byte) ((player.x < GameData.shortData[29]) ? 1 : 2);
							Player.setMove(player, (byte) ((player.face == 1) ? 8 : 4));
							player.boolPlayer[4] = true;
							player.isMoveEnd = false;
							GameData.shortData[52] = 1;
							Event.eventFlashIndex[Event.eventFlashId] += 3;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 15) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							Player.setAChain(player, 1);
							GameData.shortData[29] = (short) (enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].x + data[Event.eventFlashIndex[Event.eventFlashId] + 2] * 20);
							player.face = (byte) ((player.x < GameData.shortData[29]) ? 1 : 2);
							Player.setMove(player, (byte) ((player.face == 1) ? 8 : 4));
							player.boolPlayer[4] = true;
							player.isMoveEnd = false;
							GameData.shortData[52] = 1;
							Event.eventFlashIndex[Event.eventFlashId] += 3;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 16) {
							// Commands 16 and 17 place an npc, either at an absolute position or
							// relative to the player.
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].x = data[Event.eventFlashIndex[Event.eventFlashId] + 2] * 20;
							npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].y = data[Event.eventFlashIndex[Event.eventFlashId] + 3] * 20;
							Event.eventFlashIndex[Event.eventFlashId] += 4;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 17) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].x = player.x + (short) (data[Event.eventFlashIndex[Event.eventFlashId] + 2] * 20);
							npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].y = player.y + (short) (data[Event.eventFlashIndex[Event.eventFlashId] + 3] * 20);
							Event.eventFlashIndex[Event.eventFlashId] += 4;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 18) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							Origin.setAction(npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]], data[Event.eventFlashIndex[Event.eventFlashId] + 2], data[Event.eventFlashIndex[Event.eventFlashId] + 3]);
							Event.eventFlashIndex[Event.eventFlashId] += 4;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 19) {
							// Commands 19 and 27 set facing: operand 0 means face the player (1 if
							// the actor is left of the player, otherwise 2), and any other value
							// is used as the facing itself.
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							if (data[Event.eventFlashIndex[Event.eventFlashId] + 2] == 0) {
								npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].face = (byte) ((npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].x < player.x) ? 1 : 2);
							} else {
								npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].face = (byte) data[Event.eventFlashIndex[Event.eventFlashId] + 2];
							}
							Event.eventFlashIndex[Event.eventFlashId] += 3;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 20) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 21) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 22) {
							// Commands 22 and 23 (and 30 and 31 for enemies) walk an actor
							// horizontally. Its moving range runs from its current position to the
							// target x at the same y, operand 3 becomes step[0], and isMoveEnd is
							// cleared so that 48 or 49 can wait for arrival. A target operand of
							// 12 means x 240.
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							Actor.setRange(npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].movingRect, npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].x, npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].y, data[Event.eventFlashIndex[Event.eventFlashId] + 4] * 20, npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].y);
							Actor.setAction(npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]], data[Event.eventFlashIndex[Event.eventFlashId] + 2], 0);
							npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].face = (byte) ((npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].x < data[Event.eventFlashIndex[Event.eventFlashId] + 4] * 20) ? 1 : 2);
							npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].step[0] = data[Event.eventFlashIndex[Event.eventFlashId] + 3];
							npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].isMoveEnd = false;
							Event.eventFlashIndex[Event.eventFlashId] += 5;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 23) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							Actor.setRange(npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].movingRect, npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].x, npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].y, player.x + data[Event.eventFlashIndex[Event.eventFlashId] + 4] * 20, npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].y);
							Actor.setAction(npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]], data[Event.eventFlashIndex[Event.eventFlashId] + 2], 0);
							npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].face = (byte) ((npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].x < player.x + data[Event.eventFlashIndex[Event.eventFlashId] + 4] * 20) ? 1 : 2);
							npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].step[0] = data[Event.eventFlashIndex[Event.eventFlashId] + 3];
							npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].isMoveEnd = false;
							Event.eventFlashIndex[Event.eventFlashId] += 5;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 24) {
							// Commands 24 to 26 place or animate an enemy the way 16 to 18 do for
							// npcs.
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].x = data[Event.eventFlashIndex[Event.eventFlashId] + 2] * 20;
							enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].y = data[Event.eventFlashIndex[Event.eventFlashId] + 3] * 20;
							Event.eventFlashIndex[Event.eventFlashId] += 4;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 25) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].x = (short) (player.x + data[Event.eventFlashIndex[Event.eventFlashId] + 2] * 20);
							enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].y = (short) (player.y + data[Event.eventFlashIndex[Event.eventFlashId] + 3] * 20);
							Event.eventFlashIndex[Event.eventFlashId] += 4;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 26) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							Origin.setAction(enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]], data[Event.eventFlashIndex[Event.eventFlashId] + 2], data[Event.eventFlashIndex[Event.eventFlashId] + 3]);
							Event.eventFlashIndex[Event.eventFlashId] += 4;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 27) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							if (data[Event.eventFlashIndex[Event.eventFlashId] + 2] == 0) {
								enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].face = (byte) ((enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].x < player.x) ? 1 : 2);
							} else {
								enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].face = (byte) data[Event.eventFlashIndex[Event.eventFlashId] + 2];
							}
							Event.eventFlashIndex[Event.eventFlashId] += 3;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 28) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 29) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 30) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							Actor.setRange(enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].movingRect, enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].x, enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].y, data[Event.eventFlashIndex[Event.eventFlashId] + 4] * 20, enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].y);
							Actor.setAction(enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]], data[Event.eventFlashIndex[Event.eventFlashId] + 2], 0);
							enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].face = (byte) ((enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].x < data[Event.eventFlashIndex[Event.eventFlashId] + 4] * 20) ? 1 : 2);
							enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].step[0] = data[Event.eventFlashIndex[Event.eventFlashId] + 3];
							enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].isMoveEnd = false;
							Event.eventFlashIndex[Event.eventFlashId] += 5;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 31) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							Actor.setRange(enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].movingRect, enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].x, enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].y, player.x + data[Event.eventFlashIndex[Event.eventFlashId] + 4] * 20, enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].y);
							Actor.setAction(enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]], data[Event.eventFlashIndex[Event.eventFlashId] + 2], 0);
							enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].face = (byte) ((enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].x < player.x + data[Event.eventFlashIndex[Event.eventFlashId] + 4] * 20) ? 1 : 2);
							enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].step[0] = data[Event.eventFlashIndex[Event.eventFlashId] + 3];
							enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].isMoveEnd = false;
							Event.eventFlashIndex[Event.eventFlashId] += 5;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 32) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 33) {
							// Command 33 waits while boolPlayer[2] is set.
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							if (player.boolPlayer[2]) {
								break;
							}
							++Event.eventFlashIndex[Event.eventFlashId];
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 34) {
							// Command 34 hides an npc and deletes every one of its effect slots,
							// whereas 69 only hides it.
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].visible = false;
							final short[] npcEffectOrder = npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].effOrder;
							for (int j = 0; j < npcEffectOrder.length; ++j) {
								Origin.delEffect(npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]], j);
							}
							Event.eventFlashIndex[Event.eventFlashId] += 2;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 35) {
							// Command 35 removes the enemy from the array, so the commands after
							// it must not address that index.
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]] = null;
							Event.eventFlashIndex[Event.eventFlashId] += 2;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 36) {
							// Command 36 writes shortData[28], which condition 5 in another row
							// can match; this is how one row triggers another.
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							shortData[28] = data[Event.eventFlashIndex[Event.eventFlashId] + 1];
							Event.eventFlashIndex[Event.eventFlashId] += 2;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 37) {
							// Command 37 opens the dialog through Ui.setUiDialogCasing with 1 and
							// the text index, then pauses the script. keyEvent forwards OK presses
							// to the dialog while eventFlashType is 37.
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							Ui.setUiDialogCasing(1, data[Event.eventFlashIndex[Event.eventFlashId] + 1], Event.flashString);
							GameData.eventPause = true;
							GameData.eventAllowControl = true;
							Event.eventFlashIndex[Event.eventFlashId] += 2;
							break;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 38) {
							// Command 38 opens the task panel for the pair in shortData[15] and
							// [16] and pauses the script; condition 2 kinds 1 and 2 later compare
							// shortData[15].
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							GameData.eventPause = true;
							GameData.shortData[15] = data[Event.eventFlashIndex[Event.eventFlashId] + 1];
							GameData.shortData[16] = data[Event.eventFlashIndex[Event.eventFlashId] + 2];
							Ui.setUiTaskCasing(GameData.shortData[15], GameData.shortData[16], player);
							GameData.eventAllowControl = true;
							Event.eventFlashIndex[Event.eventFlashId] += 3;
							break;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 39) {
							// Command 39 switches to the scene and room held in shortData[40] and
							// [41] and ends the event through controlEvent before leaving the
							// loop. controlEvent only starts another event while gameState[0] is
							// GAME_RUN.
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							Map.setNewSceneId(map, shortData[40]);
							Map.setNewRoomId(map, shortData[41]);
							GameData.shortData[25] = 2;
							GameLogic.setMenuState(GAME_SWITCH_ROOM, MENU_NULL);
							Event.eventId = -2;
							controlEvent(map, player, npc, enemy, organ);
							++Event.eventFlashIndex[Event.eventFlashId];
							break;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 40) {
							// Commands 40, 41 and 72 fill the shared fields shortData[30], [31]
							// and [42] to [45]. Commands 40 and 41 also set shortData[35] to 1,
							// and command 50 waits until [35] is 0 or 2 and then resets it.
							// Command 41 stores its first operand plus 2 (operand 0 gives 2) and
							// scales its two coordinates by 20, while 72 stores 3 with the current
							// map camera position.
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							GameData.shortData[30] = data[Event.eventFlashIndex[Event.eventFlashId] + 1];
							GameData.shortData[42] = data[Event.eventFlashIndex[Event.eventFlashId] + 2];
							GameData.shortData[43] = data[Event.eventFlashIndex[Event.eventFlashId] + 3];
							GameData.shortData[31] = data[Event.eventFlashIndex[Event.eventFlashId] + 4];
							GameData.shortData[35] = 1;
							Event.eventFlashIndex[Event.eventFlashId] += 5;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 41) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							GameData.shortData[30] = (short) (data[Event.eventFlashIndex[Event.eventFlashId] + 1] + 2);
							GameData.shortData[44] = (short) (data[Event.eventFlashIndex[Event.eventFlashId] + 2] * 20);
							GameData.shortData[45] = (short) (data[Event.eventFlashIndex[Event.eventFlashId] + 3] * 20);
							GameData.shortData[31] = data[Event.eventFlashIndex[Event.eventFlashId] + 4];
							GameData.shortData[35] = 1;
							Event.eventFlashIndex[Event.eventFlashId] += 5;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 42) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							// Command 42 scales two size values to 150%, so a getNumberChangeSize
							// result of 40 becomes 60. It also sets shortData[36] to 1, which
							// command 51 waits on.
							GameData.shortData[32] = (short) (XUtils.getNumberChangeSize(data[Event.eventFlashIndex[Event.eventFlashId] + 1]) * 150 / 100);
							GameData.shortData[33] = (short) (XUtils.getNumberChangeSize(data[Event.eventFlashIndex[Event.eventFlashId] + 2]) * 150 / 100);
							GameData.shortData[47] = data[Event.eventFlashIndex[Event.eventFlashId] + 3];
							GameData.shortData[34] = GameData.shortData[32];
							GameData.shortData[36] = 1;
							GameLogic.updateLaMu();
							Event.eventFlashIndex[Event.eventFlashId] += 4;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 43) {
							// Command 43 starts a color change. Direction operand 0 runs from 0 to
							// 255, 1 runs from 255 to 0, and any other value starts nothing. Color
							// operand 0 picks black and anything else 0xFFFFFF. The last operand
							// is passed through, and command 52 waits for colorChange[0] to reach
							// 2.
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							int color;
							if (data[Event.eventFlashIndex[Event.eventFlashId] + 2] == 0) {
								color = 0;
							} else {
								color = 16777215;
							}
							if (data[Event.eventFlashIndex[Event.eventFlashId] + 1] == 0) {
								GameLogic.setColorChange(0, 255, color, data[Event.eventFlashIndex[Event.eventFlashId] + 3]);
							} else if (data[Event.eventFlashIndex[Event.eventFlashId] + 1] == 1) {
								GameLogic.setColorChange(255, 0, color, data[Event.eventFlashIndex[Event.eventFlashId] + 3]);
							}
							Event.eventFlashIndex[Event.eventFlashId] += 4;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 44) {
							// Commands 44, 45, 46 and 58 wait for the player, an npc, an enemy or
							// an organ to finish its animation frame, and 47 to 49 wait for
							// movement to end.
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							if (!player.isFrameEnd) {
								break;
							}
							++Event.eventFlashIndex[Event.eventFlashId];
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 45) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							if (!npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].isFrameEnd) {
								break;
							}
							Event.eventFlashIndex[Event.eventFlashId] += 2;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 46) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							if (!enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].isFrameEnd) {
								break;
							}
							Event.eventFlashIndex[Event.eventFlashId] += 2;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 47) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							if (!player.isMoveEnd) {
								break;
							}
							++Event.eventFlashIndex[Event.eventFlashId];
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 48) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							if (!npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].isMoveEnd) {
								break;
							}
							Event.eventFlashIndex[Event.eventFlashId] += 2;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 49) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							if (!enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].isMoveEnd) {
								break;
							}
							Event.eventFlashIndex[Event.eventFlashId] += 2;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 50) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							if (GameData.shortData[35] != 0 && GameData.shortData[35] != 2) {
								break;
							}
							GameData.shortData[35] = 0;
							++Event.eventFlashIndex[Event.eventFlashId];
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 51) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							if (GameData.shortData[36] != 0 && GameData.shortData[36] != 2) {
								break;
							}
							GameData.shortData[36] = 0;
							++Event.eventFlashIndex[Event.eventFlashId];
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 52) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							if (GameData.colorChange[0] != 2) {
								break;
							}
							GameData.colorChange[0] = 0;
							++Event.eventFlashIndex[Event.eventFlashId];
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 53) {
							// Command 53 sets the delay that the top of the running branch counts
							// down, then stops this call.
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							GameData.shortData[37] = data[Event.eventFlashIndex[Event.eventFlashId] + 1];
							Event.eventFlashIndex[Event.eventFlashId] += 2;
							break;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 54) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 55) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 56) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							// Command 56 switches to the scene and room given in its operands and
							// ends the event, but it does not break, so the commands after it in
							// the row still run in this same call.
							Map.setNewSceneId(map, data[Event.eventFlashIndex[Event.eventFlashId] + 1]);
							Map.setNewRoomId(map, data[Event.eventFlashIndex[Event.eventFlashId] + 2]);
							GameData.shortData[25] = 2;
							GameData.shortData[102] = 1;
							GameLogic.setMenuState(GAME_SWITCH_ROOM, MENU_NULL);
							Event.eventId = -2;
							controlEvent(map, player, npc, enemy, organ);
							Event.eventFlashIndex[Event.eventFlashId] += 3;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 57) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							// Command 57 plays an action on an organ entry.
							Origin.setAction(organ[data[Event.eventFlashIndex[Event.eventFlashId] + 1]], data[Event.eventFlashIndex[Event.eventFlashId] + 2], data[Event.eventFlashIndex[Event.eventFlashId] + 3]);
							Event.eventFlashIndex[Event.eventFlashId] += 4;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 58) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							if (!organ[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].isFrameEnd) {
								break;
							}
							Event.eventFlashIndex[Event.eventFlashId] += 2;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 60) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							// Commands 60, 75 and 79 set a flag from their second operand: 0 means
							// false, and any other value means true.
							if (data[Event.eventFlashIndex[Event.eventFlashId] + 2] == 0) {
								npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].alive = false;
							} else {
								npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].alive = true;
							}
							Event.eventFlashIndex[Event.eventFlashId] += 3;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 61) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].visible = true;
							Event.eventFlashIndex[Event.eventFlashId] += 2;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 62) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							// Command 62 marks an npc's movement as finished, which releases a
							// pending command 48 on that npc.
							npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].isMoveEnd = true;
							Event.eventFlashIndex[Event.eventFlashId] += 2;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 63) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							// Command 63 starts a shake with three operands.
							GameLogic.setShake(data[Event.eventFlashIndex[Event.eventFlashId] + 1], data[Event.eventFlashIndex[Event.eventFlashId] + 2], data[Event.eventFlashIndex[Event.eventFlashId] + 3]);
							Event.eventFlashIndex[Event.eventFlashId] += 4;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 64) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							// Command 64 waits for shortData[2] to be 0.
							if (GameData.shortData[2] != 0) {
								break;
							}
							++Event.eventFlashIndex[Event.eventFlashId];
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 66) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							// Commands 66 and 67 set the key press and key release buffer indices.
							// Command 66 also clears shortData[52] and eventAllowControl, which
							// the walk commands and 37 and 38 set.
							GameLogic.setKeyPressBuffIndex(data[Event.eventFlashIndex[Event.eventFlashId] + 1]);
							GameData.shortData[52] = 0;
							GameData.eventAllowControl = false;
							Event.eventFlashIndex[Event.eventFlashId] += 2;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 67) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							GameLogic.setKeyReleaseBuffIndex(data[Event.eventFlashIndex[Event.eventFlashId] + 1]);
							Event.eventFlashIndex[Event.eventFlashId] += 2;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 68) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							// Command 68 opens the npc menu with shortData[59] set to 6 and pauses
							// the script.
							GameData.shortData[59] = 6;
							Ui.setNpcMenu(player);
							GameData.eventPause = true;
							++Event.eventFlashIndex[Event.eventFlashId];
							break;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 69) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].visible = false;
							Event.eventFlashIndex[Event.eventFlashId] += 2;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 70) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].visible = false;
							Event.eventFlashIndex[Event.eventFlashId] += 2;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 71) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							npc[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].visible = true;
							Event.eventFlashIndex[Event.eventFlashId] += 2;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 72) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							GameData.shortData[30] = 3;
							GameData.shortData[44] = (short) Map.getMapCameraX(map);
							GameData.shortData[45] = (short) Map.getMapCameraY(map);
							GameData.shortData[31] = 0;
							++Event.eventFlashIndex[Event.eventFlashId];
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 74) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							// Command 74 writes shortData[59] and stops this call without any wait
							// condition, so the row resumes on the next call.
							GameData.shortData[59] = data[Event.eventFlashIndex[Event.eventFlashId] + 1];
							Event.eventFlashIndex[Event.eventFlashId] += 2;
							break;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 75) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							if (data[Event.eventFlashIndex[Event.eventFlashId] + 2] == 0) {
								enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].alive = false;
							} else {
								enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].alive = true;
							}
							Event.eventFlashIndex[Event.eventFlashId] += 3;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 76) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							// Command 76 arms the counter that 78 and the top of the running
							// branch wait on. With operand 30 the limit becomes 30 and the count
							// 0, so the next 30 calls return early while the count rises to 30. It
							// also sets Ui.stringMoreLineBegin to 0 and stringMoreLineLength to
							// 50.
							GameData.shortData[72] = data[Event.eventFlashIndex[Event.eventFlashId] + 1];
							GameData.shortData[73] = 0;
							GameData.shortData[74] = data[Event.eventFlashIndex[Event.eventFlashId] + 2];
							Ui.stringMoreLineBegin = 0;
							Ui.stringMoreLineLength = 50;
							Event.eventFlashIndex[Event.eventFlashId] += 3;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 78) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							if (GameData.shortData[73] < GameData.shortData[72]) {
								break;
							}
							++Event.eventFlashIndex[Event.eventFlashId];
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 79) {
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							if (data[Event.eventFlashIndex[Event.eventFlashId] + 2] == 0) {
								enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].allowEventChain = false;
							} else {
								enemy[data[Event.eventFlashIndex[Event.eventFlashId] + 1]].allowEventChain = true;
							}
							Event.eventFlashIndex[Event.eventFlashId] += 3;
						} else if (data[Event.eventFlashIndex[Event.eventFlashId]] == 80) {
							// Command 80 ends the event, opens the score menu and plays sound 2;
							// like 56, it does not break.
							Event.eventFlashType = data[Event.eventFlashIndex[Event.eventFlashId]];
							Event.eventId = -2;
							controlEvent(map, player, npc, enemy, organ);
							GameLogic.setMenuState(GAME_MENU, MENU_GAME_SCORE);
							++Event.eventFlashIndex[Event.eventFlashId];
							GameLogic.soundPlay(2);
						}
						// Leaves the loop once the cursor reaches or passes the row's end.
						if (Event.eventFlashIndex[Event.eventFlashId] >= Event.flashData[Event.eventFlashId].length) {
							break;
						}
					}
				}
				// The event ends only when the cursor is past the row's end, the game is running
				// with no menu open, shortData[81] is 0 and no dialog remains open
				// (Ui.dialogData[0] is 0). Otherwise the same check is made again on later calls.
				if (GameLogic.gameState[0] == GAME_RUN && GameLogic.menuState[0] == MENU_NULL && shortData[81] == 0 && Ui.dialogData[0] == 0 && Event.eventFlashIndex[Event.eventFlashId] >= Event.flashData[Event.eventFlashId].length) {
					setEventOver(map, player, npc, enemy, organ);
				}
			}
		}
	}

	/**
	 * Settles events that need no script by opening the matching menu and removing the event from
	 * the queue in the same call. Type 4 is left to the script, and any type outside 5 to 38 stays
	 * running here unchanged.
	 */
	public static void updateEventAutoComplete() {
		if (Event.eventId >= 0) {
			if (GameData.event[Event.eventId].eventType == 4) {
				return;
			}
			if (GameData.event[Event.eventId].eventType == 5) {
				GameLogic.setMenuState(GAME_RUN, MENU_LEVEL_UP);
				delEventOrder(0);
				Event.eventId = -1;
			} else if (GameData.event[Event.eventId].eventType >= 7 && GameData.event[Event.eventId].eventType < 39) {
				// Types 7 to 38 map to values 0 to 31 in shortData[76]; type 12, for example,
				// gives 5.
				GameData.shortData[76] = (short) (GameData.event[Event.eventId].eventType - 7);
				GameLogic.setMenuState(GAME_RUN, MENU_GET_SHIPIN);
				delEventOrder(0);
				Event.eventId = -1;
			} else if (GameData.event[Event.eventId].eventType == 6) {
				GameLogic.setMenuState(GAME_RUN, MENU_GET_DIRECTIONS);
				delEventOrder(0);
				Event.eventId = -1;
			}
		}
	}

	/**
	 * Rewinds the finished row to cursor 0, so its conditions must hold again before it can run
	 * once more, and then ends the event. The first controlEvent removes it and may start the next
	 * queued event. updateEventFlash then either continues that event or scans the triggers, and
	 * the second controlEvent starts an event that scan queued, all within this call.
	 */
	public static void setEventOver(final Map map, final Player player, final Actor[] npc, final Enemy[] enemy, final Origin[] organ) {
		if (Event.eventFlashId >= 0) {
			Event.eventFlashIndex[Event.eventFlashId] = 0;
			Event.eventId = -2;
			controlEvent(map, player, npc, enemy, organ);
			updateEventFlash(map, player, npc, enemy, organ);
			controlEvent(map, player, npc, enemy, organ);
		}
	}
}
