/*
 * Runs a per-tick state machine for the game. update() advances the play clock, merges buffered
 * key presses, dispatches input and logic by gameState[0], then applies buffered releases;
 * drawGame() renders from the same gameState and menuState. Loading phases (init, load, room
 * switch, return to main) are spread across ticks: count[0] climbs toward count[1], a specific
 * tick value does each step, and a progress bar is drawn meanwhile. setMenuState keeps current and
 * previous states in slots 0 and 1 and picks the active Ui panel and pause flag. Saves are one
 * fixed-length big-endian byte record, so the save and both load routines must walk fields in the
 * same order.
 */
package com.telrivel;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameLogic extends GameData implements GameCons{

	/**
	 * Set by the constructor. The static loaders and setMenuState call threadProgressBarStart/End
	 * on it, so a GameLogic must be constructed before any of them run.
	 */
	public static MainCanvas mCanvas = null;
	/**
	 * Scratch slots for logo images. GAME_LOGO1 drawing fills slot 5 and gameInitData fills slot
	 * 2. Both logo states null every slot when their countdown ends.
	 */
	public Image[] img = new Image[10];

	public static Image imgguanggao;

	public static Boolean changeActivityIspause = true;

	/**
	 * Recomputed every GAME_RUN tick. X is the player's offset from the camera's left edge. Y is
	 * flipped against the 360-pixel screen height: player.y 500 with camera y 300 gives 360 - 200
	 * = 160.
	 */
	public static int player_screenX = 0;
	public static int player_screenY = 0;

	/**
	 * Order matters here: the progress bar sprite must exist before the canvas starts the thread
	 * that draws it.
	 */
	public GameLogic(MainCanvas mC) {
		mCanvas = mC;
		loadProgressBar();
		mCanvas.threadProgressBarStart();
	}


	
	/**
	 * One logic tick. updateGameBefore runs animation and events, pressed keys are merged into
	 * key, keyProcess handles input when keyDelay allows it, updateGame advances the current
	 * state, and buffered releases are applied last.
	 */
	public void update() {

		// gameTime[1] counts ticks and rolls over at 45000 into gameTime[0]. getResultTime
		// converts ticks to seconds at 80 per 1000, so 45000 ticks is 3600 seconds and gameTime[0]
		// counts hours. The clock stops once gameTime[0] reaches the cap in gameTime[2].
		if (GameData.gameTime[0] < GameData.gameTime[2]) {
			GameData.gameTime[1]++;
			if (GameData.gameTime[1] >= 45000) {
				GameData.gameTime[0]++;
				GameData.gameTime[1] = 0;
			}

		}
		// While shortData[81] is positive, this tick only counts it down and runs no logic or
		// input. drawGameRun fills the screen white for as long as it stays positive.
		if (GameData.shortData[81] > 0) {
			GameData.shortData[81]--;
		} else {
			updateGameBefore();
			// Presses buffered since the last tick become visible in key here, before keyProcess
			// reads them.
			updateKeyPress();

			// keyDelay is reset to 0 by every press or release, so a fresh key is always handled
			// on the next tick.
			if (GameData.keyDelay == 0) {
				keyProcess();
			}
			// Outside free play (GAME_RUN with no menu), keyDelay cycles 0, 1, 2, 0, so held keys
			// drive menus only every third tick. In free play it is not advanced and keeps its
			// current value until a key resets it.
			if (!(GameData.gameState[0] == GAME_RUN && GameData.menuState[0] == MENU_NULL)) {
				GameData.keyDelay = (GameData.keyDelay + 1) == 3 ? 0
						: GameData.keyDelay + 1;
			}
			updateGame();

			// Releases are applied after the logic ran. A key both pressed and released between
			// two ticks is still seen as down for exactly one keyProcess pass.
			updateKeyRelease();
			mCanvas.updatePDdelaytime();
		}
	}

	/**
	 * Shared per-tick work for GAME_MENU and GAME_RUN. Sprite frames advance only in unpaused
	 * GAME_RUN, and player frames also wait while shortData[98] is non-zero. Effects, status UI
	 * and events run unless the settings, help or about menu is open, so those three screens
	 * freeze the scene behind them.
	 */
	public void updateGameBefore() {
		switch (GameData.gameState[0]) {
		case GAME_MENU:
		case GAME_RUN:
			if (GameData.gameState[0] == GAME_RUN) {
				if (!GameData.gamePause) {
					Actor
							.updateNpcPlayFrames(GameData.npc,
									GameData.player);
					Origin.updateOrgan(GameData.organ);
					if(GameData.shortData[98] == 0){
						Player.updatePlayerPlayFrames(GameData.player);
					}
					Enemy.updateEnemyPlayFrames(GameData.enemy,
							GameData.player, GameData.map);

				}
			}
			if (!(GameData.menuState[0] == MENU_SETTINGS || GameData.menuState[0] == MENU_HELP || GameData.menuState[0] == MENU_ABOUT)) {
				Origin.updateActor(GameData.gameEffect);
				Ui.updateUi(GameData.uiState, GameData.player);
				Event.updateEvent(GameData.player, GameData.map,
						GameData.npc, GameData.enemy, GameData.organ);
				Event.controlEvent(GameData.map, GameData.player,
						GameData.npc, GameData.enemy, GameData.organ);

			}
			break;
		default:
			break;
		}

	}

	/**
	 * Per-state work. The loading states each do one step per call, and GAME_RUN runs the full
	 * simulation.
	 */
	public void updateGame() {
		switch (GameData.gameState[0]) {
		case GAME_MAIN:
			updateGameMain(cover);
			break;
		case GAME_BEGIN_MOVIE:
			updateGameBeginMovie(beginMovie);
			break;
		// GAME_LOGO holds for 30 ticks, then drops the logo images and moves to GAME_INIT.
		// GAME_LOGO1 holds for 20 ticks and moves to GAME_LOGO, so the order is LOGO1, LOGO, INIT.
		// count[1] is rewritten every tick, so only count[0] must start at 0.
		case GAME_LOGO:
			GameData.count[0]++;
			GameData.count[1] = 30;
			if (GameData.count[0] >= GameData.count[1]) {
				GameData.count[0] = 0;
				for (int i = 0; i < img.length; i++) {
					img[i] = null;
				}
				GameData.gameState[0] = GAME_INIT;
			}
			break;
		case GAME_LOGO1:
			GameData.count[0]++;
			GameData.count[1] = 20;
			if (GameData.count[0] >= GameData.count[1]) {
				GameData.count[0] = 0;
				for (int i = 0; i < img.length; i++) {
					img[i] = null;
				}
				GameData.gameState[0] = GAME_LOGO;
			}
			break;
		case GAME_INIT:
			loadGameInit();
			break;
		case GAME_LOAD:
			loadGameLoad();
			break;
		case GAME_SWITCH_ROOM:
			loadChangeRoom();
			break;
		// Save-point and NPC-menu checks run even while paused. The NPC menu is offered only when
		// no event is active (eventId -1).
		case GAME_RUN: {
			Ui.setGameSave(GameData.ui, GameData.player);
			if (Event.eventId == -1) {
				Ui.setNpcMenu(GameData.player);
			}
			if (!GameData.gamePause) {
				updateGameData();
				Actor.updateNpc(GameData.npc, GameData.player);
				Player.updatePlayer(GameData.player, GameData.map,
						GameData.organ);

				// controlCamera reports whether the camera reached its goal. If shortData[35] is
				// 1, it is advanced to 2. The loaders and the opening movie repeat this same step.
				boolean b = Map.controlCamera(GameData.map, GameData.player, GameData.npc,
						GameData.enemy, GameData.organ);
				if(b && GameData.shortData[35] ==1){
					GameData.shortData[35] = 2;
				}
				
				updateSceneAni(GameData.map);
				Enemy.updateEnemy(GameData.enemy, GameData.player,
						GameData.map);
				Actor.updateProp(GameData.prop, GameData.map);
				// When eventPause is set and the current room's roomState entry is still 0,
				// Map.setRoomState is asked to update it.
				if (eventPause
						&& Map.roomState[Map
								.getSceneId(GameData.map)][Map
								.getRoomId(GameData.map)] == 0) {
					Map.setRoomState(GameData.map);
				}
				// shortData[6] is cleared to -1 before both attack passes run on every tick.
				GameData.shortData[6] = -1;
				Player.updatePlayerAttack(GameData.player, GameData.enemy,
						false, -1);
				Enemy.updateEnemyAttack(GameData.enemy, GameData.player,
						false, -1);
				Player.updatePlayerCollProp(GameData.player, GameData.prop);
				// Exits are checked only when isHaveBossAlive reports no boss (a negative value)
				// and the player is moving, so a room cannot be left during a boss fight.
				if (Enemy.isHaveBossAlive(GameData.enemy) < 0
						&& Player.isMove(GameData.player)) {
					checkRoom();
				}

			}
			// When a menu is open in GAME_RUN, its panel still updates, but the simulation above
			// is skipped because every menu except MENU_TASK_CASING sets gamePause.
			if (GameData.menuState[0] != MENU_NULL) {
				Ui.updateUi(GameData.ui, GameData.player);

			}
			updateLaMu();
			updateColorChange();
			player_screenX = GameData.player.x
					- Map.getMapCameraX(GameData.map);
			player_screenY = 360
					- (GameData.player.y - Map.getMapCameraY(GameData.map));
			break;
		}
		case GAME_MENU: {
			Ui.updateUi(GameData.ui, GameData.player);
			Ui.updateUi(GameData.uiSms, GameData.player);
			break;
		}
		case GAME_RETURN_MAIN:
			loadReturnMain();
			break;
		}

	}

	/**
	 * Rendering mirrors updateGame. All four loading states draw the same progress bar, using
	 * count[0] out of count[1] as progress.
	 */
	public void drawGame() {
		
		switch (GameData.gameState[0]) {

		case GAME_LOGO:
			gameInitData();
			break;
		case GAME_PAUSE:
			MainCanvas.drawGamePause();
			break;
		case GAME_BEGIN_MOVIE:
			MainCanvas.drawGameBeginMovie(beginMovie,GameData.shortData[65], 0, GameData.shortData[66], GameData.shortData[67], GameData.shortData[68]);
			break;
		case GAME_MAIN:
			MainCanvas.drawGameMain(cover, GameData.shortData[60], GameData.gameMainButtonState[0], GameData.isHaveRms, GameData.player,GameData.ui);
			drawColorChange();
			break;
		case GAME_LOGO1:
			// GAME_LOGO1 loads the image into img[5] from the /s60 resource folder each time it is
			// drawn, then hands the whole array to the canvas.
			img[5] = XUtils.createImage("/s60/0" + 1 + ".png");

			MainCanvas.paintSinaLogo(img);

			break;
		case GAME_INIT:
			MainCanvas.drawProgressBar(progressBar, GameData.count[0],
					GameData.count[1]);

			break;
		case GAME_LOAD:
			MainCanvas.drawProgressBar(progressBar, GameData.count[0],
					GameData.count[1]);
			break;


		case GAME_RETURN_MAIN:
			MainCanvas.drawProgressBar(progressBar, GameData.count[0],
					GameData.count[1]);
			break;
		case GAME_RUN: {
			drawGameRun();
			xianshixuanguan();
			break;
		}
		case GAME_SWITCH_ROOM: {
			MainCanvas.drawProgressBar(progressBar, GameData.count[0],
					GameData.count[1]);
			break;
		}
		case GAME_MENU: {
			// Most menus draw the shared ui panel and then the uiState strings with the current
			// camera. MENU_SMS draws only uiSms, and MENU_RETURN_MAIN draws its own screen. A menu
			// state with no case here draws nothing while in GAME_MENU.
			switch (GameData.menuState[0]) {
			
			case MENU_GAMESYS:
				Ui.drawUi(GameData.ui, GameData.player, MainCanvas.g,
						Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				Ui.drawStringUi(GameData.uiState, GameData.player,
						MainCanvas.g, Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				break;
			case MENU_REQ_SND:
				Ui.drawUi(GameData.ui, GameData.player, MainCanvas.g,
						Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				Ui.drawStringUi(GameData.uiState, GameData.player,
						MainCanvas.g, Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				break;
				
			case MENU_PAUSE:
				Ui.drawUi(GameData.ui, GameData.player, MainCanvas.g, Map
						.getMapCameraX(GameData.map), Map
						.getMapCameraY(GameData.map));
				Ui.drawStringUi(GameData.uiState, GameData.player,
						MainCanvas.g, Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				break;
			case MENU_SETTINGS:
				Ui.drawUi(GameData.ui, GameData.player, MainCanvas.g,
						Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				Ui.drawStringUi(GameData.uiState, GameData.player,
						MainCanvas.g, Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				break;
			case MENU_HELP:
				Ui.drawUi(GameData.ui, GameData.player, MainCanvas.g,
						Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				Ui.drawStringUi(GameData.uiState, GameData.player,
						MainCanvas.g, Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				break;
			case MENU_ABOUT:
				Ui.drawUi(GameData.ui, GameData.player, MainCanvas.g,
						Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				Ui.drawStringUi(GameData.uiState, GameData.player,
						MainCanvas.g, Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				break;
			case MENU_OVER:
				Ui.drawUi(GameData.ui, GameData.player, MainCanvas.g, Map.getMapCameraX(GameData.map), Map.getMapCameraY(GameData.map));
				Ui.drawStringUi(GameData.uiState, GameData.player,
						MainCanvas.g, Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				break;
			case MENU_NPC_GOODS:
				Ui.drawUi(GameData.ui, GameData.player, MainCanvas.g, Map
						.getMapCameraX(GameData.map), Map
						.getMapCameraY(GameData.map));
				Ui.drawStringUi(GameData.uiState, GameData.player,
						MainCanvas.g, Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				break;
			case MENU_NPC_MATERIAL:
				Ui.drawUi(GameData.ui, GameData.player, MainCanvas.g,
						Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				Ui.drawStringUi(GameData.uiState, GameData.player,
						MainCanvas.g, Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				break;
			case MENU_NPC_STONE:
				Ui.drawUi(GameData.ui, GameData.player, MainCanvas.g,
						Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				Ui.drawStringUi(GameData.uiState, GameData.player,
						MainCanvas.g, Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				break;
			case MENU_NPC_WEAPON:
				Ui.drawUi(GameData.ui, GameData.player, MainCanvas.g,
						Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				Ui.drawStringUi(GameData.uiState, GameData.player,
						MainCanvas.g, Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				break;
			case MENU_CARRY:
				Ui.drawUi(GameData.ui, GameData.player, MainCanvas.g,
						Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				Ui.drawStringUi(GameData.uiState, GameData.player,
						MainCanvas.g, Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				break;
			case MENU_LEVEL_UP:
				Ui.drawUi(GameData.ui, GameData.player, MainCanvas.g,
						Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				Ui.drawStringUi(GameData.uiState, GameData.player,
						MainCanvas.g, Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				break;
			case MENU_GAME_SCORE:
				Ui.drawUi(GameData.ui, GameData.player, MainCanvas.g,
						Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				Ui.drawStringUi(GameData.uiState, GameData.player,
						MainCanvas.g, Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				break;
			case MENU_SMS:
				Ui.drawUi(GameData.uiSms, GameData.player, MainCanvas.g, Map.getMapCameraX(GameData.map), Map.getMapCameraY(GameData.map));

				break;
				
			case MENU_GAME_DIFFICULTY_SELECT:
				Ui.drawUi(GameData.ui, GameData.player, MainCanvas.g, Map.getMapCameraX(GameData.map), Map.getMapCameraY(GameData.map));
				Ui.drawStringUi(GameData.uiState, GameData.player,
						MainCanvas.g, Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map));
				break;
				
			case MENU_RETURN_MAIN:
				
				MainCanvas.drawReturnMain();
				break;

 
			}
			break;
		}
		}


	}

	/**
	 * Drives the screen shake. While shortData[2] counts down, even counts copy the shake size
	 * from [0],[1] into the offsets [90],[91] and odd counts zero them, so the map jitters.
	 * setShake(4,2,6) gives counts 5 to 0 with offset (4,2) on 4, 2 and 0, then rest.
	 */
	private static void updateGameData() {

		if (GameData.shortData[2] > 0) {
			GameData.shortData[2]--;
			if (GameData.shortData[2] % 2 == 0) {
				GameData.shortData[90] = GameData.shortData[0];
				GameData.shortData[91] = GameData.shortData[1];
			} else {
				GameData.shortData[90] = 0;
				GameData.shortData[91] = 0;
			}
		} else {
			GameData.shortData[90] = 0;
			GameData.shortData[91] = 0;
		}
	}

	/**
	 * Values are narrowed to short, so arguments beyond the short range wrap. A time of 0 means no
	 * shake.
	 */
	public static void setShake(int w, int h, int time) {
		GameData.shortData[0] = (short) w;
		GameData.shortData[1] = (short) h;
		GameData.shortData[2] = (short) time;
	}

	/**
	 * Map.checkDoors returns -1 for no exit, a value of 0 or more for one kind of exit, and -2 or
	 * -3 for others. Every result but -1 stops horizontal movement first. Both exit kinds start
	 * GAME_SWITCH_ROOM and differ only in shortData[25] (0 or 1).
	 */
	private static void checkRoom() {
		int checkResult = Map.checkDoors(GameData.map, GameData.player);
		if (checkResult != -1) {
			Player.resetMoveH(GameData.player);
			// In scene 2, room 0, a -3 exit is cancelled when SmsSender.setSms(sms, 0) returns
			// true. The movement stop above has already happened by then.
			if (Map.getSceneId(GameData.map) == 2
					&& Map.getRoomId(GameData.map) == 0 && checkResult == -3) {
				if (SmsSender.setSms(GameData.sms, 0)) {
					checkResult = -1;
				}
			}
		}
		if (checkResult >= 0) {
			GameData.shortData[25] = 0;
			GameLogic.setMenuState(GAME_SWITCH_ROOM, MENU_NULL);
			// setMenuState already zeroes count[0] for GAME_SWITCH_ROOM, so this second reset
			// leaves the loader starting at its first step either way.
			GameData.count[0] = 0;
		} else if (checkResult == -2 || checkResult == -3) {
			GameData.shortData[25] = 1;
			GameLogic.setMenuState(GAME_SWITCH_ROOM, MENU_NULL);
			GameData.count[0] = 0;
		}

	}


	/**
	 * Input dispatch by gameState. In GAME_RUN an event that consumes the keys (keyEvent returns
	 * true) blocks both player control and menu navigation for that tick.
	 */
	private static void keyProcess() {
		switch (GameData.gameState[0]) {

		case GAME_MAIN:
			keyGameMain();
			break;
		case GAME_PAUSE:
			keyGamePause();
			break;
		case GAME_BEGIN_MOVIE:
			keyGameBeginMovie();
			break;
		case GAME_RUN:
			if (!Event.keyEvent(GameData.player, GameData.npc,
					GameData.map, GameData.ui)) {
				xuanguan();
				if (GameData.menuState[0] == MENU_NULL) {
					Player.keyPlayerControl(GameData.player);
				} else {
					Ui.keyUiControl(GameData.ui, GameData.player,
							GameData.map);
				}
			}
			break;
		case GAME_MENU:
			// GAME_MENU checks run in this order: the SMS menu, then event keys while MENU_GAMESYS
			// is open, then the return-to-main prompt, and finally ordinary Ui navigation for
			// every other menu.
			if (GameData.menuState[0] == MENU_SMS) {
				SmsSender.keyMenuSms(GameData.sms, GameData.uiSms);
				break;
			}
			if (GameData.menuState[0] == MENU_GAMESYS) {
				if (Event.keyEvent(GameData.player, GameData.npc,
						GameData.map, GameData.ui)) {
					break;
				}

			}
			if (GameData.menuState[0] == MENU_RETURN_MAIN) {
				keyMenuReturnMain();
				break;
			}
			
			Ui.keyUiControl(GameData.ui, GameData.player, GameData.map);
			break;
		}

	}

	private void xianshixuanguan() {

	}

	private static void xuanguan() {

	}

	/**
	 * Startup loader spread over five ticks: tick 2 loads UI data, tick 3 builds the title cover,
	 * tick 4 sets up the title menu, and tick 5 loads track 0. It then stops the progress bar and
	 * opens the MENU_REQ_SND prompt.
	 */
	public void loadGameInit() {

		GameData.count[1] = 5;
		GameData.count[0]++;
		switch (GameData.count[0]) {
		case 2:

			Ui.loadUiData();


			break;
		case 3:
			GameLogic.setGameMain();
			break;
		case 4:
			Ui.setUiMenu(2, GameData.player, GameData.npc);

			break;
		case 5:
			GameLogic.loadSnd(0);
			break;

		default:
			break;
		}
		// count[0] is clamped to count[1] so the progress bar is drawn full. Running past the
		// final tick would never repeat a step, because the switch keys on exact values.
		if (GameData.count[0] >= GameData.count[1]) {
			GameData.count[0] = GameData.count[1];
			mCanvas.threadProgressBarEnd();
			GameLogic.setMenuState(GAME_MENU, MENU_REQ_SND);
		}

	}

	/**
	 * Game loader spread over 40 ticks. It frees the previous room's actors and the title cover,
	 * builds the shared effect holder, loads or creates the save state, places the camera and
	 * scene sprites, resets events and per-room fields, then enters play or the opening movie.
	 */
	public void loadGameLoad() {

		GameData.count[1] = 40;
		GameData.count[0]++;
		switch (GameData.count[0]) {
		case 2:
			Enemy.releaseEnemy(GameData.enemy);
			Actor.releaseActor(GameData.npc);
			Actor.releaseActor(GameData.organ);
			Ui.releaseUi(GameData.uiMenu);
			GameData.enemy = null;
			GameData.npc = null;
			GameData.organ = null;
			// The title cover's sprite resources are released here, because setGameMain allocates
			// a new cover each time the title screen is built.
			if (GameLogic.cover != null) {
				ResData.releaseImageRole(GameLogic.cover.type);
				Origin.resData[GameLogic.cover.type] = null;
				GameLogic.cover = null;
			}
			break;
		case 4:

			GameData.gameEffect = new Origin();
			// 37 effect slots. setArrowEffect owns slots 33 to 35 of this holder.
			GameData.gameEffect.effData = new short[37][10];
			GameData.gameEffect.effOrder = new short[37];
			XUtils.clearData(GameData.gameEffect.effOrder, (short) -1);
			Map.setSceneRoomState();

			break;
		case 8:
			// isHaveRms selects the source: 2 starts a new round from a won save, 1 loads the
			// normal save, and any other value starts from scratch through resetData.
			if (GameData.isHaveRms == 2) {
				loadPlayerDataGameWin();
			} else if (GameData.isHaveRms == 1) {
				loadPlayerData();

			} else {
				resetData();
			}
			GameData.sms = new SmsSender();
			SmsSender.rmsRead(GameData.sms);
			Ui.setUiMenu(3, GameData.player, GameData.npc);
			for (int i = 0; i < 5; i++) {
				Ui.freshShopOrder(i);
			}
			Ui.updateAllTaskState(GameData.npc, GameData.map);
			GameLogic.setProp(Map.getSceneId(GameData.map), Map
					.getRoomId(GameData.map));
			break;
		case 10:
			// Tick 10 runs after tick 8 has created the player, so the collision box, camera spawn
			// (shortData[44],[45]) and scene sprites are based on the loaded position.
			Ui.updateUi(GameData.uiState, GameData.player);
			Origin.updateCollRect(GameData.player, GameData.player.collRect);

			Map.resetCamera(GameData.map, GameData.player,
					GameData.shortData[44], GameData.shortData[45]);
			setSceneAni(GameData.map);
			Event.setEventFlash(Map.getMapId(GameData.map),
					GameData.npc);
			break;
		case 12:
			Origin.loadRes(27);

			break;

		case 16:
			Event.resetEvent();

			break;
		case 30:
			GameLogic.resetShortData();
			GameData.reviveTime[0] = 0;
			break;

		case 32:
			if (GameData.isHaveRms != 2) {
				if (GameData.isHaveRms == 1) {
					Ui.taskBeShowId = Ui.ID;
				}
			}
			break;
		case 34:

			Ui.setUiMenu(0, GameData.player, GameData.npc);
			break;
		case 35:
			System.gc();
			break;
		}

		// When loading ends, isHaveRms -1 (a fresh game) plays the opening movie with track 0.
		// Otherwise play starts at once, events are run a first time so a room event can take the
		// camera, and scene music starts.
		if (GameData.count[0] >= GameData.count[1]) {

			GameData.count[0] = GameData.count[1];
			mCanvas.threadProgressBarEnd();
			Player.updatePlayerMove(GameData.player);
			if (GameData.isHaveRms == -1) {
				setGameBeginMovie();
				GameLogic.soundPlay(1);
			} else {
				GameLogic.setMenuState(GAME_RUN, MENU_NULL);
				Event.updateEvent(GameData.player, GameData.map, 
						GameData.npc, GameData.enemy, GameData.organ);
				Event.controlEvent(GameData.map, GameData.player,
						GameData.npc, GameData.enemy, GameData.organ);
				if (Event.eventId >= 0) {

					boolean b = Map.controlCamera(GameData.map,
							GameData.player, GameData.npc,GameData.enemy,
							GameData.organ);
					if (b && GameData.shortData[35] == 1) {
						GameData.shortData[35] = 2;
					}

				}
				GameLogic.soundPlay(0);
			}

			// Keys held during loading are dropped, so they do not act on the first tick of the
			// new state.
			clearKey();
		}
	}

	/**
	 * Return-to-title loader over 10 ticks. Tick 2 frees actors, events and the map, tick 4
	 * rebuilds the cover and title menu, and tick 6 requests garbage collection.
	 */
	public void loadReturnMain() {
		GameData.count[1] = 10;
		GameData.count[0]++;
		switch (GameData.count[0]) {

		case 2:
			Enemy.releaseEnemy(GameData.enemy);
			Actor.releaseActor(GameData.npc);
			Actor.releaseActor(GameData.organ);
			Ui.releaseUi(GameData.uiMenu);
			GameData.enemy = null;
			GameData.npc = null;
			GameData.organ = null;
			Event.releaseEvent();
			Map.releaseMap(GameData.map);

			break;
		case 4:
			GameLogic.setGameMain();
			Ui.setUiMenu(2, GameData.player, GameData.npc);
			break;

		case 6:
			System.gc();
			break;
		}
		if (GameData.count[0] >= GameData.count[1]) {
			GameData.count[0] = GameData.count[1];
			GameLogic.clearKey();
			mCanvas.threadProgressBarEnd();
			GameLogic.setMenuState(GAME_MAIN, MENU_NULL);
			// Fades the screen from 255 to 0 over about 20 ticks. Each step is (255 - 0) / 20 = 12
			// after integer division, so the fade takes 22 ticks: 21 steps reach 3 and the 22nd
			// clamps to 0.
			GameLogic.setColorChange(255, 0, 0, 20);
			GameLogic.soundPlay(1);
		}
	}

	/**
	 * Room-change loader over 15 ticks. Tick 1 frees the old room's actors, tick 3 moves the
	 * player into the new scene and rebuilds props, status UI, camera and scene sprites, tick 7
	 * resets per-room fields, ticks 8 and 9 both build the room menu, and tick 10 requests garbage
	 * collection.
	 */
	public void loadChangeRoom() {

		GameData.count[1] = 15;
		GameData.count[0]++;

		switch (GameData.count[0]) {

		case 1:
			Enemy.releaseEnemy(GameData.enemy);
			Actor.releaseActor(GameData.npc);
			Actor.releaseActor(GameData.organ);
			Ui.releaseUi(GameData.uiMenu);

			GameData.enemy = null;
			GameData.npc = null;
			GameData.organ = null;
			if(beginMovie!=null){
				beginMovie = null;
			}
		
			break;
		case 3:
			Player.delPlayerBulletChangeRoom(GameData.player);
			Map.changeScene(GameData.map, GameData.player);
			setProp(Map.getSceneId(GameData.map), Map.getRoomId(GameData.map));
			
			
			Ui.updateUi(GameData.uiState, GameData.player);
			Event.setEventFlash(Map.getMapId(GameData.map),
					GameData.npc);
			Origin.updateCollRect(GameData.player, GameData.player.collRect);
			Map.resetCamera(GameData.map, GameData.player,
					GameData.shortData[44], GameData.shortData[45]);
			setSceneAni(GameData.map);
			break;
		case 7:
			// Tick 7 comes after tick 3, so the boss lookup in resetShortData reads whatever
			// GameData.enemy holds for the new room.
			resetShortData();
			break;
		case 9:
		case 8:
			Ui.setUiMenu(1, GameData.player, GameData.npc);
			break;
		case 10:
			System.gc();
			break;
		default:
			break;
		}
		if (GameData.count[0] >= GameData.count[1]) {
			GameData.count[0] = GameData.count[1];
			mCanvas.threadProgressBarEnd();

			Player.updatePlayerMove(GameData.player);
			GameLogic.setMenuState(GAME_RUN, MENU_NULL);
			Event.updateEvent(GameData.player, GameData.map, GameData.npc, GameData.enemy,
					GameData.organ);
			Event.controlEvent(GameData.map, GameData.player, GameData.npc, GameData.enemy,
					GameData.organ);
			if (Event.eventId >= 0) {

				boolean b = Map.controlCamera(GameData.map, GameData.player,
						GameData.npc, GameData.enemy, GameData.organ);
				if(b && GameData.shortData[35] ==1){
					GameData.shortData[35] = 2;
				}
			}
			// A live boss switches music to track 3 through soundPlay(4). Otherwise the scene's
			// own music plays.
			if(Enemy.isHaveBossAlive(GameData.enemy) >= 0){
				soundPlay(4);
			}else {
				soundPlay(0);
			}
			
			clearKey();
		}

	}


	/**
	 * New-game state. The map starts at scene 0, room 0, with only room [0][0] marked in
	 * roomState. Goods 150, 20, 2 and 5 are seeded with one each, and every saved counter, task
	 * and prop flag is zeroed before the player's base stats are set from shortDataRms[63].
	 */
	private static void resetData() {
			
		GameData.map = new Map(0, 0);
		GameData.player = new Player();
		XUtils.clearData(Player.goodsCounts, (short) 0);
		Player.goodsCounts[150] = 1;

		Player.goodsCounts[20] = 1;
		Player.goodsCounts[2] = 1;
		Player.goodsCounts[5] = 1;

		XUtils.clearData(GameData.shortData, (short) 0);

		XUtils.clearData(GameData.shortDataRms, (short) 0);

		XUtils.clearData(Map.sceneState, (byte) 0);
		XUtils.clearData(Map.roomState, (byte) 0);
		Map.roomState[0][0] = 1;

		XUtils.clearData(Player.propRms, (byte) 0);

		XUtils.clearData(Ui.taskComplete, (byte) 0);
		XUtils.clearData(Ui.taskNum, (short) 0);
		Ui.taskBeShowId = -1;

		GameData.shortDataRms[62] = 1;
		GameData.shortDataRms[63] = 1;
		Player.setPlayerResetData(GameData.player, GameData.shortDataRms[63]);
		GameData.shortDataRms[58] = -1;
		GameData.shortDataRms[59] = -1;
		GameData.gameTime[0] = 0;
		GameData.gameTime[1] = 0;
		GameData.gameDifficultCur = 0;
		GameData.gameDifficultMax = 0;

	}

	public static void GameMiJi() {
	}



	/**
	 * Clears the per-room fields before play resumes in a room. shortData[39] is derived from the
	 * scene level, so level 7 gives 7 / 3 + 10 = 12, and shortData[49] takes the boss index
	 * reported by Enemy.isHaveBossAlive.
	 */
	private static void resetShortData() {
		GameData.shortData[10] = 0;
		GameData.shortData[46] = 0;
		GameData.shortData[38] = 0;
		GameData.shortData[39] = (short) ((GameData.map.sceneLevel / 3) + 10);

		GameData.shortData[49] = (short) Enemy.isHaveBossAlive(GameData.enemy);
		GameData.shortData[50] = -1;
		GameData.shortData[37] = 0;
		GameData.shortData[51] = 0;
		GameData.shortData[53] = 0;
		GameData.shortData[54] = 0;
		GameData.shortData[55] = 0;
		GameData.shortData[56] = 0;
		GameData.shortData[57] = 0;
		GameData.shortData[69] = 0;
		GameData.shortData[70] = 0;

		GameData.shortData[77] = 0;
		GameData.shortData[78] = 0;
		GameData.shortData[79] = 0;
		GameData.shortData[80] = 0;

		GameData.shortData[94] = -1;

	}

	/**
	 * The loop runs only for i = 2, so it builds the single path "/s60/02.png" into img[2]. The
	 * canvas is then told to paint from index 2.
	 */
	public void gameInitData() {
		if (img[0] == null) {
			for (int i = 2; i <= 2; i++) {
				img[i] = XUtils.createImage("/s60/0" + i + ".png");
			}
		}
		mCanvas.initDataToPaint(img, 2);
	}

	/**
	 * Draws play in layers from back to front: black clear, then either a white flash or the map
	 * back layer with props, organs and NPCs, then effects, enemies, player, bullets, overlays,
	 * the map front layer, scene sprites, status UI, menus, bars, strings and the colour fade.
	 */
	public static void drawGameRun() {		

		int tempSceneImageId = Map.getSceneImageId(GameData.map);
		int cameraX = Map.getMapCameraX(GameData.map);
		int cameraY = Map.getMapCameraY(GameData.map);

		Graphics g = MainCanvas.g;
		MainCanvas.fillRect(0, 0, 640,
				360, 0x000000);

		boolean isFlash = false;
		// shortData[5] is counted down here in the draw path, and the screen is white on even
		// values, so the flash blinks at the paint rate. shortData[81] gives a steady white with
		// no blinking.
		if (GameData.shortData[5] > 0) {
			GameData.shortData[5]--;
			if (GameData.shortData[5] % 2 == 0) {
				isFlash = true;
			}
		} else if (GameData.shortData[81] > 0) {
			isFlash = true;
		}
		if (isFlash) {
			MainCanvas.fillRect(0, 0, 640,
					360, 0xffffff);
		} else {
			Map.drawMapBottom(GameData.map, ResData.imageRole,
					ResData.sceneImageIndex[tempSceneImageId],
					GameData.shortData[90], GameData.shortData[91], g);

			Actor.drawProp(GameData.prop, GameData.player,GameData.map,  cameraX,
					cameraY, g);
			Origin.drawOrgan(GameData.organ, GameData.map,
					61, 1, g);
			Actor.drawNpc(GameData.npc, GameData.map, GameData.player, cameraX,
					cameraY, g);
			Actor.drawNpcName(GameData.npc, GameData.map, cameraX, cameraY, 0,
					0, 640, 360, g);
		}

		// The player's effect slots are split: slots 0 to 8 draw beneath enemies and the player,
		// and slots 9 onward draw over bullets.
		Origin.drawEffect(GameData.player, GameData.player, 0, 9,
				cameraX, cameraY, true, g);
		Enemy.drawEnemy(GameData.enemy, GameData.map, GameData.player,
				cameraX, cameraY, true, g);
		Enemy.drawEffect(GameData.enemy, GameData.player, 0, 8,
				cameraX, cameraY, true, true, g);
		Origin.drawActor(GameData.player, GameData.map, 0, 0,
				640, 360, g);

		Enemy.drawBullet(GameData.enemy, cameraX, cameraY, g);

		Actor.drawBullet(GameData.player, 0, 14, cameraX, cameraY, g);
		Origin.drawEffect(GameData.player, GameData.player, 9,
				GameData.player.effOrder.length - 9, cameraX, cameraY, true, g);

		// The flash frames skip the organ overlays, the shadow band and the scene sprites, so the
		// white fill hides only the scenery while actors stay visible.
		if (!isFlash) {
			Origin.drawOrgan(GameData.organ, GameData.map,
					47, 14, g);
			Origin.drawOrgan(GameData.organ, GameData.map,
					62, 4, g);
			drawMapShadow(cameraX, cameraY, 0, 0, 640,
					360);
			

			drawBanTouMing(cameraX, cameraY, 0, 0, 640,
					360);
		}

		// Enemies are drawn twice with the flag true and then false. Each pass draws whatever
		// Enemy.drawEnemy selects for that flag, before and after the shadow overlays.
		Enemy.drawEnemy(GameData.enemy, GameData.map, GameData.player,
				cameraX, cameraY, false, g);
		Enemy.drawEffect(GameData.enemy, GameData.player, 0, 8,
				cameraX, cameraY, true, false, g);

		if (!isFlash) {
			Map.drawMapBefore(GameData.map, ResData.imageRole,
					ResData.sceneImageIndex[tempSceneImageId],
					GameData.shortData[90], GameData.shortData[91], g);
		}
		
		Origin.drawEffect(GameData.gameEffect, GameData.player, 0,
				GameData.gameEffect.effOrder.length, cameraX, cameraY, true, g);

		if (!isFlash) {
			drawSceneAni(GameData.map, g);
		}

		Map.drawSceneId(GameData.map, g);



		Map.drawSceneName(GameData.map, g);
		// Status UI is drawn only while the bar height shortData[34] is 0, so it is hidden
		// whenever drawLaMu bars are present. Its second part is drawn only without an open menu.
		if (GameData.shortData[34] == 0) {
			Ui.drawStateUi(GameData.uiState, GameData.player, g, Map
					.getMapCameraX(GameData.map), Map
					.getMapCameraY(GameData.map), 0);
			if (GameData.menuState[0] == MENU_NULL) {
				Ui.drawStateUi(GameData.uiState, GameData.player,
						g, Map.getMapCameraX(GameData.map), Map
								.getMapCameraY(GameData.map), 1);
			}

		}
		if (GameData.menuState[0] != MENU_NULL) {
			Ui.drawUi(GameData.ui, GameData.player, g, cameraX, cameraY
					);
			// The map menu adds its map view centred on the player's world position over the menu
			// panel.
			if ( GameData.menuState[0] == MENU_MAP) {
				Map.drawMenuMap(GameData.map, GameData.player.x,
						GameData.player.y);
			} 
		}

		drawLaMu(g);
		Ui.drawStringUi(GameData.uiState, GameData.player,
				g, Map.getMapCameraX(GameData.map), Map.getMapCameraY(GameData.map));
		
		GameLogic.drawColorChange();
		MainCanvas.drawGameStringColorChange(Event.flashString,GameData.shortData[73],GameData.shortData[72],GameData.shortData[74]);
		

	
	}

	/**
	 * Animates the bar height shortData[34] toward shortData[33] by shortData[47] per tick while
	 * shortData[36] is 1, then sets shortData[36] to 2. Direction comes from the start value
	 * shortData[32], not the current height. Start 0, target 40, step 8 reaches 40 in five ticks.
	 */
	public static void updateLaMu() {
		if (GameData.shortData[36] == 1) {
			// Equal start and target finish at once without touching the current height.
			if (GameData.shortData[32] == GameData.shortData[33]) {
				GameData.shortData[36] = 2;
			} else if (GameData.shortData[32] < GameData.shortData[33]) {
				GameData.shortData[34] += GameData.shortData[47];
				if (GameData.shortData[34] >= GameData.shortData[33]) {
					GameData.shortData[34] = GameData.shortData[33];
					GameData.shortData[36] = 2;
				}

			} else {
				GameData.shortData[34] -= GameData.shortData[47];
				if (GameData.shortData[34] <= GameData.shortData[33]) {
					GameData.shortData[34] = GameData.shortData[33];
					GameData.shortData[36] = 2;
				}

			}
		}
	}

	/**
	 * Draws two black bars of height shortData[34], one at the top and one at the bottom of the
	 * 640x360 screen. A height of 0 draws nothing.
	 */
	private static void drawLaMu(Graphics g) {
		g.setClip(0, 0, 640, 360);
		g.setColor(0x000000);
		g.fillRect(0, 0, 640, GameData.shortData[34]);
		g.fillRect(0, 360 - GameData.shortData[34],
				640, GameData.shortData[34]);


	}

	/**
	 * Active only when imageShadow is loaded and the camera is above world y 60. Shadow graphics
	 * are clipped to 60 rows, a region of the canvas buffer is copied into them, and imageShadow
	 * is drawn at the band's screen y, clipped to 60 - cameraY rows. Anchor 20 is MIDP TOP|LEFT.
	 */
	private static void drawMapShadow(int cameraX, int cameraY, int paintX,
			int paintY, int paintW, int paintH) {
		if (imageShadow != null) {
			int shuipingxianY = 60;
			if (shuipingxianY > cameraY) {

				int screenY = Origin.getScreenY(shuipingxianY, cameraY, paintY,
						paintH);

				gShadow.setClip(0, 0, 640, shuipingxianY);
				XUtils.drawRegionImage(gShadow, MainCanvas.imgBuff, 0, 0, 20, 6,
						0, screenY - shuipingxianY, 640,
						shuipingxianY);
				MainCanvas.g.setClip(0, screenY, 640,
						shuipingxianY - cameraY);

				MainCanvas.g.drawImage(imageShadow, 0, screenY, 20);

			}
		}
	}

	/**
	 * Tiles bantouming three times at x 0, 240 and 480 along the same band as drawMapShadow. The
	 * band is gated by imageShadow, not by bantouming.
	 */
	private static void drawBanTouMing(int cameraX, int cameraY, int paintX, int paintY,
			int paintW, int paintH) {
		if (imageShadow != null) {
			int shuipingxianY = 60;
			if (shuipingxianY > cameraY) {

				int screenY = Origin.getScreenY(shuipingxianY, cameraY, paintY,
						paintH);

				MainCanvas.g.drawImage(bantouming, 0, screenY, 20);
				MainCanvas.g.drawImage(bantouming, 240, screenY, 20);
				MainCanvas.g.drawImage(bantouming, 480, screenY, 20);
			}
		}
	}



	/**
	 * Raw key code table. A code's position here is its game key index, which indexes the bit
	 * masks in XUtils.keyData. Positions 1 to 10 hold MIDP KEY_NUM0 to KEY_NUM9, 18 holds
	 * KEY_POUND and 19 holds KEY_STAR.
	 */
	private static int GameKeys[] = new int[] { -1983, 48, 49, 50, 51, 52, 53,
			54, 55, 56, 57, -1, -2, -3, -4, -6, -7, -5, 35, 42, -11 };



	/**
	 * Looks the raw code up in GameKeys. Both buffer setters skip negative indexes, so codes that
	 * are not in the table cause no key change.
	 */
	public static int getGameKey(int value) {
		return XUtils.getIndexArray(value, GameKeys);
	}




	/**
	 * A function is held if any raw code bound to it in XUtils.keyFunValue has all of its mask
	 * bits set in key.
	 */
	public static boolean isKey(int gameKeyValue) {
		int tk = 0;
		for (int i = 0; i < XUtils.keyFunValue[gameKeyValue].length; i++) {
			int keycodeValue = XUtils.keyFunValue[gameKeyValue][i];
			int gamekey = getGameKey(keycodeValue);
			tk = XUtils.keyData[gamekey];
			if ((key & tk) == tk) {
				return true;
			}
		}
		return false;

	}

	/**
	 * Queues a release for every code bound to the function. The release setter also clears those
	 * bits from key at once, so the function reads as not held for the rest of the tick, which
	 * stops one press from acting twice.
	 */
	public static void releaseKey(int gameKeyValue) {
		for (int i = 0; i < XUtils.keyFunValue[gameKeyValue].length; i++) {
			int keycodeValue = XUtils.keyFunValue[gameKeyValue][i];
			setKeyReleaseBuff(keycodeValue);

		}

	}


	/**
	 * Only checks whether a raw code is bound to a function. It does not look at the held-key
	 * state.
	 */
	public static boolean isKey(int gameKeyValue, int keycode) {
		for (int i = 0; i < XUtils.keyFunValue[gameKeyValue].length; i++) {
			if (keycode == XUtils.keyFunValue[gameKeyValue][i]) {
				return true;
			}
		}
		return false;

	}


	public static void setKeyPressBuff(int key1) {
		int tempIndex = getGameKey(key1);
		setKeyPressBuffIndex(tempIndex);
		// pressing a direction releases its opposite direction
		switch (tempIndex) {
		case 3:
		case 11:
			setKeyReleaseBuffIndex(9);
			setKeyReleaseBuffIndex(12);
			break;
		case 5:
		case 13:
			setKeyReleaseBuffIndex(7);
			setKeyReleaseBuffIndex(14);
			break;
		case 7:
		case 14:
			setKeyReleaseBuffIndex(5);
			setKeyReleaseBuffIndex(13);
			break;
		case 9:
		case 12:
			setKeyReleaseBuffIndex(3);
			setKeyReleaseBuffIndex(11);
			break;
		}

	}


	public static void setKeyReleaseBuff(int key1) {
		int tempIndex = getGameKey(key1);
		setKeyReleaseBuffIndex(tempIndex);
	}

	/**
	 * Presses are only buffered here. update folds them into key on the next tick, and resetting
	 * keyDelay makes that tick process input.
	 */
	public static void setKeyPressBuffIndex(int index) {
		if (index >= 0) {
			keyPressBuff |= XUtils.keyData[index];
		}
		keyDelay = 0;
	}

	/**
	 * The release clears key immediately and stays buffered until after the next tick's logic. A
	 * press buffered in the same interval is therefore still seen once before updateKeyRelease
	 * clears it.
	 */
	public static void setKeyReleaseBuffIndex(int index) {
		if (index >= 0) {
			keyReleaseBuff |= XUtils.keyData[index];
			key &= ~keyReleaseBuff;
		}
		keyDelay = 0;
	}

	public void updateKeyPress() {
		key |= keyPressBuff;
		keyPressBuff = 0;

	}

	public void updateKeyRelease() {
		key &= ~keyReleaseBuff;
		keyReleaseBuff = 0;
	}

	/**
	 * Drops held, pending-press and pending-release bits together, so nothing carries over a state
	 * change.
	 */
	public static void clearKey() {
		key = 0;
		keyPressBuff = 0;
		keyReleaseBuff = 0;
		keyDelay = 0;
	}

	/**
	 * Two-slot history: the old current value moves to c[1] before c[0] is replaced.
	 */
	public static void setState(byte[] c, byte state) {
		c[1] = c[0];
		c[0] = state;
	}

	/**
	 * The (-1, -1) pair restores the previous game and menu state. It swaps the two slots, so a
	 * second call toggles back. This restore path skips every side effect below, including panel
	 * selection and pause changes.
	 */
	public static void setMenuState(int gs, int ms) {
		if (gs == -1 && ms == -1) {
			setState(gameState, gameState[1]);
			setState(menuState, menuState[1]);
		} else {
			setState(gameState, (byte) gs);
			setState(menuState, (byte) ms);

			switch (gs) {
			// GAME_SWITCH_ROOM falls through with GAME_LOAD and GAME_RETURN_MAIN. All three pause
			// play, restart the loader counter and start the progress bar thread.
			case GAME_SWITCH_ROOM:

			case GAME_LOAD:
			case GAME_RETURN_MAIN:
				gamePause = true;
				GameData.count[0] = 0;
				mCanvas.threadProgressBarStart();
				break;
			case GAME_MAIN:
				GameLogic.ui = GameData.uiMenu[16];
				break;
			case GAME_MENU:

				switch (ms) {
				case MENU_SETTINGS:
					GameLogic.ui = GameData.uiMenu[13];
					gamePause = true;
					Ui.resetUi(GameLogic.ui, GameData.player, 0);
					break;
				case MENU_HELP:
					GameLogic.ui = GameData.uiMenu[14];
					gamePause = true;
					Ui.resetUi(GameLogic.ui, GameData.player, 0);
					GameLogic.ui.curUd[0].content[5] = "“攻”：攻击 存储 按住为蓄力";
					break;
				case MENU_ABOUT:
					GameLogic.ui = GameData.uiMenu[15];
					gamePause = true;
					Ui.resetUi(GameLogic.ui, GameData.player, 0);
					break;
				case MENU_OVER:
					GameLogic.ui = GameData.uiMenu[12];
					gamePause = true;
					Ui.resetUi(GameLogic.ui, GameData.player, 0);
					GameData.shortData[97] = 8;
					break;
				case MENU_CARRY:
					GameLogic.ui = GameData.uiMenu[8];
					gamePause = true;
					Ui.setUiType(GameLogic.ui);
					Ui.resetMenu(GameLogic.ui);
					XUtils.clearData(GameLogic.ui.effOrder, (short) -1);
					Ui.buttonState[0] = (byte) Map.getSceneId(GameData.map);
					Ui.setUi(GameLogic.ui, GameData.player);
					break;
				case MENU_REQ_SND:
					gamePause = false;
					GameLogic.ui = GameData.uiMenu[10];
					Ui.resetUi(GameLogic.ui, GameData.player, 0);
					break;
				case MENU_GAME_SCORE:
					GameLogic.ui = GameData.uiMenu[18];
					updateGameScore();
					gamePause = true;

					Ui.resetUi(GameLogic.ui, GameData.player, 0);
					break;
				case MENU_GAME_DIFFICULTY_SELECT:
					GameLogic.ui = GameData.uiMenu[19];
					gamePause = true;
					// Maps the saved difficulty to the starting cursor of the selection panel: 0
					// gives 1, 1 gives 2, and any other value is passed unchanged.
					int index = GameData.gameDifficultCur;
					if (GameData.gameDifficultCur == 0) {
						index = 1;
					} else if (GameData.gameDifficultCur == 1) {
						index = 2;
					}

					Ui.resetUi(GameLogic.ui, GameData.player, index);

					break;
				default:
					break;
				}
				break;

			case GAME_RUN:

				switch (ms) {
				case MENU_NULL:
					gamePause = false;
					break;
				case MENU_PAUSE:
					GameLogic.ui = GameData.uiMenu[5];
					gamePause = true;
					Ui.resetUi(GameLogic.ui, GameData.player, 0);
					break;
				case MENU_GAMESYS:
					gamePause = true;
					GameLogic.ui = GameData.uiMenu[0];
					Ui.resetUi(GameLogic.ui, GameData.player, 0);
					break;
				case MENU_MAP:
					GameLogic.ui = GameData.uiMenu[7];
					gamePause = true;
					Ui.resetUi(GameLogic.ui, GameData.player, 0);
					break;
				case MENU_SAVER:
					gamePause = true;
					GameLogic.ui = GameData.uiMenu[9];
					GameData.shortData[58] = -1;
					Ui.resetUi(GameLogic.ui, GameData.player, 0);
					break;
				case MENU_NPC_GOODS:
					GameLogic.ui = GameData.uiMenu[1];
					gamePause = true;
					Ui.resetUi(GameLogic.ui, GameData.player, 0);
					break;
				case MENU_NPC_MATERIAL:
					GameLogic.ui = GameData.uiMenu[2];
					gamePause = true;
					Ui.resetUi(GameLogic.ui, GameData.player, 0);
					break;
				case MENU_NPC_STONE:
					GameLogic.ui = GameData.uiMenu[3];
					gamePause = true;
					Ui.resetUi(GameLogic.ui, GameData.player, 0);
					break;
				case MENU_NPC_WEAPON:
					GameLogic.ui = GameData.uiMenu[4];
					gamePause = true;
					Ui.resetUi(GameLogic.ui, GameData.player, 0);
					break;
				// The task panel is the one GAME_RUN menu that leaves gamePause unchanged, so the
				// simulation keeps running under it.
				case MENU_TASK_CASING:
					GameLogic.ui = GameData.uiMenu[6];
					break;
				case MENU_LEVEL_UP:
					GameLogic.ui = GameData.uiMenu[11];
					gamePause = true;
					Ui.resetUi(GameLogic.ui, GameData.player, 0);
					GameData.shortData[97] = 8;
					break;
				case MENU_GET_SHIPIN:
					GameLogic.ui = GameData.uiMenu[17];
					gamePause = true;
					Ui.resetUi(GameLogic.ui, GameData.player, 0);
					GameData.shortData[97] = 8;
					break;
				case MENU_GET_DIRECTIONS:
					GameLogic.ui = GameData.uiMenu[20];
					gamePause = true;
					Ui.resetUi(GameLogic.ui, GameData.player, 0);
					GameData.shortData[97] = 8;
					break;
				default:
					break;
				}
				break;
			}
		}

	}

  

	/**
	 * Computes the final score from four parts, scales it by difficulty, keeps the best run's
	 * breakdown in gameScore[6..17], and saves with isHaveRms = 2 so the title offers the
	 * new-round flow.
	 */
	public static void updateGameScore() {

		getResultTime(gameTime[1]);
		// Time part. Whole hours come from gameTime[0] and minutes and seconds from the tick
		// count, so 0 hours with 22500 ticks is 1800 s: 79000 / 1801 = 43, then (43 + 3) * 1433 =
		// 65918. The +1 prevents division by zero.
		gameScore[0] = (79000 / (gameTime[0] * 3600 + times[1] * 60
				+ times[2] + 1)+3)*1433;
		// Grows with shortDataRms[60]: 0 gives 17135 - 3666533 / 214 = 17135 - 17133 = 2, and 100
		// gives 17135 - 11676 = 5459.
		gameScore[1] = 17135 - (3666533 / (shortDataRms[60]+214));
		// Falls as level rises: level 20 gives 800000 / 100 = 8000.
		gameScore[2] = 800000 / (player.level[0] + 80);
		// shortDataRms[61] is raised by every savePlayerData call, so more saves lower this part:
		// 0 saves give 10000 and 30 give 4000.
		gameScore[3] = 200000 / (shortDataRms[61] + 20);
		gameScore[4] = gameDifficultCur + 1;
		gameScore[5] = (gameScore[0] + gameScore[1] + gameScore[2] + gameScore[3])
				* gameScore[4];
		// The breakdown is copied only when the new total ties or beats the stored best in
		// gameScore[17].
		if (gameScore[5] >= gameScore[17]) {
			gameScore[6]= gameTime[0];
			gameScore[7]= gameTime[1];
			gameScore[8]= shortDataRms[60];
			gameScore[9]= player.level[0];
			gameScore[10]= shortDataRms[61];
			gameScore[11]= gameDifficultCur;
			gameScore[12]= gameScore[0];
			gameScore[13]= gameScore[1];
			gameScore[14]= gameScore[2];
			gameScore[15]= gameScore[3];
			gameScore[16]= gameScore[4];
			gameScore[17]= gameScore[5];
		}
		isHaveRms = 2;
		GameLogic.savePlayerData();
	}

	/**
	 * Builds GameData.enemy for the current room. shortData[48] becomes the index of the matching
	 * pair in bossRoom (21 scene and room pairs), or -1. A matching room with shortDataRms[31]
	 * still 0 spawns that pair's bossData row. Every other case uses the map's enemyData.
	 */
	public static void setEnemy(short[] enemyData, Map map) {

		// pairs of scene id and room id holding a boss fight
		int[] bossRoom = { 0, 5, 1, 9, 3, 11, 4, 6, 7, 11, 8, 10, 10, 6,
				13, 10, 14, 6, 16, 9, 17, 17, 18, 10, 20, 11, 21, 10, 24, 6,
				26, 7, 27, 12, 31, 10, 34, 11, 35, 14, 36, 26 };
		GameData.shortData[7] = -1;
		GameData.shortData[48] = -1;
		GameData.shortData[99] = 0;
		for (int i = 0; i < bossRoom.length / 2; i++) {
			if (bossRoom[i * 2] == Map.getSceneId(map)
					&& bossRoom[i * 2 + 1] == Map.getRoomId(map)) {
				GameData.shortData[48] = (short) i;
				break;
			}
		}
		if (GameData.shortData[48] >= 0
				&& GameData.shortDataRms[31] == 0) {
			// One row per bossRoom pair, in the same order. Each group of four is enemy type, x
			// tile, y tile and setEnemy's second argument. {22,18,8,2} spawns one type-22 enemy at
			// (360,160) with argument 2.
			int bossData[][] = { {
					22, 18, 8, 2 },
					{ 15, 18, 3, 2 },
					{ 19, 18, 3, 2 },
					{ 15, 18, 3, 2, 15, 18, 3, 2 },
					{ 16, 18, 3, 2 },
					{ 16, 18, 3, 2, 16, 18, 3, 2 },
					{ 20, 18, 3, 2 },
					{ 17, 18, 3, 2 },
					{ 21, 18, 3, 2 },
					{ 18, 18, 3, 2 },
					{ 22, 18, 8, 2 },
					{ 18, 18, 3, 2, 18, 18, 3, 2 },
					{ 25, 18, 3, 1, 7, 22, 7, 1, 7, 25, 5, 1 },

					{ 17, 18, 3, 1, 17, 18, 3, 1 },
					{ 24, 18, 3, 1, 7, 22, 7, 1, 7, 25, 5, 1 },
					{ 16, 18, 3, 2, 16, 18, 3, 2, 7, 7, 6, 1, 7, 15, 8, 1, 7,
							21, 6, 1 },
					{ 16, 18, 3, 1, 16, 18, 3, 1, 17, 18, 3, 1 },
					{ 23, 18, 3, 1, 15, 18, 3, 1, 15, 18, 3, 1 },
					{ 18, 18, 3, 1, 17, 18, 3, 1 },
					{ 25, 18, 3, 1, 9, 13, 3, 1, 9, 23, 3, 1 },
					{ 26, 18, 8, 1, 18, 18, 3, 1, 18, 18, 3, 1 }
			};
			// Marked before spawning, so later calls take the enemyData path while this flag stays
			// 1.
			GameData.shortDataRms[31] = 1;
			GameData.enemy = new Enemy[bossData[GameData.shortData[48]].length / 4];
			for (int i = 0; i < GameData.enemy.length; i++) {

				GameData.enemy[i] = new Enemy(
						bossData[GameData.shortData[48]][i * 4 + 0]);
				Enemy.setEnemy(GameData.enemy[i],
						bossData[GameData.shortData[48]][i * 4 + 3],
						bossData[GameData.shortData[48]][i * 4 + 1] * 20,
						bossData[GameData.shortData[48]][i * 4 + 2] * 20,
						map);
				// Types 2 and 3 are flagged as bosses, and shortData[7] keeps the index of the
				// last one in the roster.
				if (GameData.enemy[i].enemyType == 2
						|| GameData.enemy[i].enemyType == 3) {
					GameData.enemy[i].isBoss = true;
					GameData.shortData[7] = (short) i;
				}
				if (GameData.enemy[i].enemyType == 0
						|| GameData.enemy[i].enemyType == 1) {
					// Enemies of type 0 or 1 start hidden, with a random refresh delay of 1 to 100
					// ticks, when the random value exceeds 30.
					if (XUtils.getRandomAbs(100) > 30) {
						GameData.enemy[i].visible = false;
						GameData.enemy[i].refreshTime[0] = (short) (1 + XUtils
								.getRandomAbs(100));
					}
				}
				Enemy.setEnemyTaskArrow(Ui.taskComplete, Ui.taskData, GameData.enemy[i]);
			}
		} else {
			if (enemyData != null && enemyData.length > 0) {
				// enemyData groups are laid out differently from bossData: x tile, y tile, type,
				// then setEnemy's argument. Tiles are 20 pixels. A trailing partial group is
				// ignored by the division by 4.
				GameData.enemy = new Enemy[enemyData.length / 4];

				for (int i = 0; i < GameData.enemy.length; i++) {
					GameData.enemy[i] = new Enemy(
							enemyData[i * 4 + 2]);
					Enemy.setEnemy(GameData.enemy[i],
							enemyData[i * 4 + 3], enemyData[i * 4 + 0] * 20,
							enemyData[i * 4 + 1] * 20, map);
					if (GameData.enemy[i].enemyType == 0
							|| GameData.enemy[i].enemyType == 1) {
						if (XUtils.getRandomAbs(100) > 30) {
							GameData.enemy[i].visible = false;
							GameData.enemy[i].refreshTime[0] = (short) (1 + XUtils
									.getRandomAbs(100));
						}

					}
					Enemy.setEnemyTaskArrow(Ui.taskComplete, Ui.taskData, GameData.enemy[i]);
				}
			}
		}
	}

	/**
	 * organData groups of four are x, y, kind and rotation. The sprite type is typeA[kind] + 47,
	 * and kinds 5 and 6 add the rotation offset. Kind 5 with rotation 1 gives 5 + 47 + 2 = 54, and
	 * kind 7 gives 13 + 47 = 60. Kinds must be 0 to 8 to index typeA.
	 */
	public static void setOrgan(short[] organData, Map m) {
		if (organData == null || organData.length == 0) {
			GameData.organ = null;
		} else {
			GameData.organ = new Origin[organData.length / 4];
			byte typeA[] = { 0, 1, 2, 3, 4, 5, 9, 13, 14 };
			int index = 47;
			int type;
			for (int i = 0; i < GameData.organ.length; i++) {
				if (organData[i * 4 + 2] == 5 || organData[i * 4 + 2] == 6) {
					type = typeA[organData[i * 4 + 2]] + index
							+ getXuanzhuanIndex(organData[i * 4 + 3]);
				} else {
					type = typeA[organData[i * 4 + 2]] + index;
				}
				int times = 0;
				int action = 0;
				// Types 47 and 50 start with times = 1. Every other type, 57 included, uses action
				// 0 and times 0.
				if (type == 57) {
					action = 0;
				} else if (type == 47
						|| type == 50) {
					times = 1;
				}
				GameData.organ[i] = new Origin(type);
				Origin.setOrigin(GameData.organ[i], organData[i * 4 + 0],
						organData[i * 4 + 1], action, times);

			}
		}

	}

	/**
	 * Rotation values r and r + 4 share an offset: 0 or 4 gives 1, 1 or 5 gives 2, 2 or 6 gives 0,
	 * and 3 or 7 gives 3. Anything else gives 0.
	 */
	private static int getXuanzhuanIndex(int xuanzhuan) {
		int type = 0;
		switch (xuanzhuan) {
		case 0:
		case 4:
			type = 1;
			break;
		case 1:
		case 5:
			type = 2;
			break;
		case 2:
		case 6:
			type = 0;
			break;
		case 3:
		case 7:
			type = 3;
			break;
		}
		return type;
	}

	/**
	 * npcData groups are x, y, type and setNpc's argument. A type-45 NPC also marks the current
	 * scene in sceneState row 0. NPC effects are refreshed once the whole list is built.
	 */
	public static void setNpc(short[] npcData, Map m) {
		if (npcData == null || npcData.length == 0) {
			GameData.npc = null;
		} else {
			GameData.npc = new Actor[npcData.length / 4];
			for (int i = 0; i < GameData.npc.length; i++) {
				GameData.npc[i] = new Actor(npcData[i * 4 + 2]);
				if (npcData[i * 4 + 2] == 45) {
					Map.sceneState[0][Map.getSceneId(m)] = 1;
				}
				Actor.setNpc(GameData.npc[i], npcData[i * 4 + 3], npcData[i * 4 + 0],
						npcData[i * 4 + 1], m);
			}
			Ui.updateNpcEffect(GameData.npc, m);

		}
	}

	public static void setProp(int sceneId, int roomId) {

		// scene id, room id, quality type, x tile, y tile; sorted by scene and room
		final short propData[][] = {
				{ 0, 1, 85, 59, 10 }, { 0, 1, 85, 43, 5 },
				{ 0, 2, 94, 59, 9 }, { 0, 2, 85, 23, 3 }, { 0, 2, 118, 95, 3 },
				{ 0, 3, 85, 2, 12 }, { 0, 3, 90, 60, 8 }, { 0, 3, 89, 40, 3 },
				{ 1, 1, 89, 70, 5 }, { 1, 2, 118, 17, 3 }, { 1, 5, 85, 35, 12 },
				{ 1, 5,52, 4, 7 },{ 1, 6,98, 7, 6 },{ 1, 10,126, 10, 34 },
				{ 3, 2, 85, 57, 3 }, { 3, 2, 88, 85, 10 }, { 3, 3, 53, 19, 42 },
				{ 3, 3, 118, 11, 13 }, { 3, 5, 84, 77, 3 }, { 3,8, 94, 10, 23},
				{ 3,9, 98, 4, 3 },{ 3,9,89,3, 12},{ 3,13,125,15, 43},{3, 14,59, 103, 3},
				{4, 2, 85, 23, 8}, {4, 4, 97, 63, 10},
				{4, 8, 128, 3, 12}, {4, 8, 118, 74, 3},
				{4, 9, 94, 6, 10},
				{ 5, 1, 122, 15, 4 }, { 5, 2, 89, 83, 3 }, { 5, 4,86, 16, 4 },
				{ 7, 2, 90, 61, 9 }, { 7, 3,56, 4, 12}, { 7, 3,118, 53, 12},
				{ 7, 5,92, 100, 11}, { 7, 7, 129, 10, 41}, { 7, 8, 88, 103, 12},
				{7, 9,86, 41, 6},{7, 13, 98, 14, 43}, {7, 14, 84, 97, 3},
				{7, 14,118, 5, 11},
				{8, 1, 118, 15, 3}, {8,1,132, 81, 3},
				{8, 2, 91, 14, 43}, {8,3,98,3, 12},{8,6,97, 97,3},
				{8, 7,86, 16, 13},{8, 8, 54, 96, 3},
				{ 9, 2, 136, 83, 5 }, { 9, 5,118, 4, 7 },
				{ 10, 1, 122, 46, 3 }, { 10, 4,86, 51, 6 },{ 10, 9,94, 33, 6 },{ 10, 10,142, 16, 4 },
				{ 12, 3, 88, 75, 4 }, { 12, 5, 97, 29, 5 },
				{ 13, 3, 134, 40, 3 }, { 13, 4, 119, 11, 41 },{ 13, 7, 98, 23, 42 },{ 13, 7, 87, 15, 5 },{ 13, 8, 98, 105, 10 },
				{ 13, 8, 84, 20, 12 },{ 13, 8, 92, 80, 3 },{ 13, 13, 58, 47,5 },{ 13, 13, 119, 25, 8 },
				{ 14, 3, 87, 12, 19 }, { 14, 4, 61, 3, 10},
				{ 14, 7,98, 15, 3}, { 14, 7,119, 13, 40},
				{ 14, 8, 145, 40, 3}, { 14, 11,90, 12, 42},
				{ 14, 13,98, 22, 3},{ 14, 14,119, 47, 5},
				{16, 3, 55, 68, 3 }, {16, 4, 137, 11, 3 },
				{16,5,119,10,21},{16, 6,98,72, 12},
				{16,6, 60,41,2},{16, 7,87, 55, 9},
				{16, 10,88, 14, 23},{16, 11,138, 69, 3},
				{17, 1, 89, 26, 9 }, { 17, 2, 87, 81, 2 },{ 17, 3, 119, 53, 3 },
				{17, 4, 97, 14, 23 },{ 17, 5, 98, 2, 3 },{ 17, 6, 91, 16, 2 },
				{17, 8, 119, 82, 2 },{ 17, 9, 148, 10, 7 },{ 17, 10, 84, 98, 2 },
				{17, 11,95, 21, 10},{ 17, 12, 87, 15, 26 },{ 17, 13, 67, 68, 3 },				
				{17, 14,90, 39,10},{ 17, 15, 86, 11, 7}, 
				{18, 3, 84, 31, 7 },{ 18, 5, 98, 89, 2 },{ 18, 5, 53, 59, 2 },
				{18, 6, 89, 35, 11 },{ 18, 7, 120, 68,3},{ 18, 9, 88, 15, 26 },
				{18, 14, 84, 12, 25 },{ 18, 16,120, 23, 11 },{ 18, 16, 87, 74, 11 },
				{18, 17, 95, 35, 11 },{ 18, 18, 98, 64, 3 },
				{20, 1,98, 11,41}, {20, 3,84,70,6},{20, 3,63,105,12}, 
				{20, 4,98,2,12}, {20, 7,84,47,2}, {20, 8,120,40,3}, 
				{20, 9,120,11,19}, {20,9,92, 13, 40},
				{20, 12,98,89, 11},{20, 12,70,3, 10},
				{20, 14,84,40, 3},{20, 15,87,58, 3},
				{20, 16,120,70, 8},
				{21, 1, 84, 33, 9 },{ 21, 2,98,47,5},{ 21, 3,97,95,3},
				{21, 4,84,3,12},{ 21, 7,120,81,3},{ 21, 11,87,20,12},
				{21, 11,84,53,12},{ 21, 11,64,71,12},{ 21, 11 ,98, 105, 10 },
				{21, 13 ,98, 23, 42 },{ 21, 18, 90, 47, 2},{ 21, 19, 84, 11, 19},
				{21, 20,98,3, 12},{21, 21, 120, 13, 10},
				{ 22, 1, 84, 93, 5 },{ 22, 2,87, 29, 5},{ 22, 6,89, 47, 4},
				
				{ 24, 1, 120, 16, 4 },{ 24, 3,97, 16,4},{ 24, 4,87, 45,4},
				{ 24, 10,84, 56, 3}, 
	
				{ 25, 5, 98, 34, 3 },{ 25, 5,56,74, 3},
				{ 26, 5, 120, 57, 11},{ 26, 8, 98, 96, 3},{ 26, 8, 120, 100, 11 }, 
				{ 26, 9, 84, 59, 3 },{ 26, 10, 87, 15, 33 },
				{ 26, 14, 98, 104, 12 },{ 26, 14, 96, 15, 3 },
				{ 26, 16,98, 4, 12 }, { 26, 19,84, 29, 3 },
				{ 26, 20,98, 3, 12 }, { 26, 20,97, 104, 12 },

				{ 27, 1, 120, 97, 3 }, { 27, 2,84, 36, 10 },{ 27, 3,98, 3, 6},{ 27, 4,87, 53, 12},
				{ 27, 5,120, 10, 19}, { 27, 7,98, 10, 41},{ 27, 10,66, 25, 11},
				{27, 17,91,96, 3},{ 27, 19, 98, 53, 12 }, { 27, 19, 120, 4, 12 },
				{ 27, 21,84, 103, 12 },
				
				{ 30, 1, 98, 47, 5 }, { 30, 1, 120, 64, 6 },
				{ 30, 2,97, 41, 10 },{ 30, 3,98, 3, 12},{ 30, 3, 57,34, 3},
				{30, 4,98, 68, 12},{30, 7,84, 62,10},{ 30, 8, 87, 83, 5},
				{ 30, 9, 120, 25, 8},
				
				{ 31, 1, 98, 17, 44}, { 31, 2,84, 23,10},
				{ 31, 2, 92, 43, 3}, { 31, 2,120, 17,8}, 
				{ 31, 4, 98, 104,11},{ 31, 4, 94, 19, 12},{ 31, 4, 120, 75,3},
				{ 31, 5,84, 17, 43},{ 31, 6, 87, 77,3}, { 31, 8, 120, 35, 11},
				{ 31, 11, 98, 3, 6},{ 31, 11, 62, 100, 11},{ 31, 12, 89, 17, 43},
				{ 31, 14, 84, 17, 44},{ 31, 16,95, 17,6},{ 31, 17, 98, 23, 42},
				{ 31, 17, 55, 15, 3},
				{ 33, 4, 98, 54, 3 }, { 33, 5, 98, 3,3},
				{ 33, 5,87, 35, 12}, { 33, 6,90, 10,23},{ 33, 7, 84, 10,3},
				{33, 8, 98, 17,44},{33, 12, 98, 15, 3},{ 33, 12,120,14,24},
				{ 33, 15, 120,4,7},{ 33, 17, 97,21,11},
				{ 33, 20, 98, 54, 3}, 
				
				{ 34, 5, 98, 3, 6 }, { 34, 5,95, 35,12},
				{ 34, 6, 84, 85,10},{ 34, 8,98, 5, 9},{ 34, 9,87,26, 7},
				{ 34, 13, 98,100,11},
				{ 34, 13, 68, 5,9},{ 34, 19, 120, 23, 10},{ 34, 19, 98, 43,3},
				
				{ 35, 5,84,63, 11},{ 35, 6,98,20,2},{ 35, 6,58,2, 3},
				{ 35, 10,87,15,26}, {35,11,120, 12, 5},
				{ 35, 12,84, 20, 2}, { 35, 12,98,2,3},
				
				{ 36, 1, 98, 59, 2}, { 36, 1, 98, 64,2}, { 36, 1, 98, 21,11},
				{ 36, 2, 84, 15, 7},{ 36,3,98,4, 10},{ 36,3,120,74, 11},
				{ 36,6,87,62,3 },{ 36,7,98,83, 2},{ 36,10,96,89, 2},
				{ 36, 10, 92, 16,3}, { 36, 15, 84, 92,4}, { 36, 19, 97,68, 3},
				{36, 20,84,21,11}, {36,20,120,16,3}, {36,20,87,64, 2},
				{ 36, 20,120,89, 2}, { 36,24,92,17, 3}, {36,24,87,19, 3},
				{36,24,91,21,3},

		};

		// The linear scan relies on the table being sorted by scene and then room, and stops at
		// the first row past the target. Scene 0, room 2 finds rows 2 to 4, so shortData[75] is 2
		// and nums is 3. A room with no rows gets an empty array and leaves shortData[75] at -1.
		short nums = 0;
		GameData.shortData[75] = -1;
		for (int i = 0; i < propData.length; i++) {
			if (propData[i][0] > sceneId) {
				break;
			} else if (propData[i][0] == sceneId && propData[i][1] > roomId) {
				break;
			} else if (propData[i][0] == sceneId && propData[i][1] == roomId) {
				if (GameData.shortData[75] == -1) {
					GameData.shortData[75] = (short) i;
				}
				nums++;
			}
		}
		GameData.prop = new Actor[nums];
		for (int i = 0; i < GameData.prop.length; i++) {
			// Each prop is a type-66 actor with its own three effect slots and collision box,
			// placed at tile * 20 pixels.
			GameData.prop[i] = new Actor(
					66);
			GameData.prop[i].effData = new short[3][10];
			GameData.prop[i].effOrder = new short[3];
			XUtils.clearData(GameData.prop[i].effOrder, (short) -1);
			GameData.prop[i].collRect = new int[4];
			GameData.prop[i].qualityType = propData[GameData.shortData[75]
					+ i][2];
			GameData.prop[i].x = propData[GameData.shortData[75] + i][3] * 20;
			GameData.prop[i].y = propData[GameData.shortData[75] + i][4] * 20;
			GameData.prop[i].visible = true;
			// Player.propRms is indexed by table row, so inserting or reordering rows shifts which
			// saved flag each prop reads. Flag 0 shows action 170, flag 1 shows the item's own
			// action raised with two effects, and flag 2 hides it and plays effect 171.
			if (Player.propRms[GameData.shortData[75] + i] == 0) {
				Origin.setAction(GameData.prop[i],
						170, 0);
			} else if (Player.propRms[GameData.shortData[75] + i] == 1) {
				Origin.setAction(GameData.prop[i],
						GameData.prop[i].qualityType, 0);
				GameData.prop[i].y += XUtils.getNumberChangeSize(16);
				Origin.setEffect(GameData.prop[i].effData,
						GameData.prop[i].effOrder, 1, EFFECT,
						EFFECT_ACTION_DAOJU_BEIJING, 0, 0, 1, 0, 3);
				Origin.setEffect(GameData.prop[i].effData, GameData.prop[i].effOrder, 0,
						66, 171, 0,
						-XUtils.getNumberChangeSize(16), 1, 0, 3);
			} else if (Player.propRms[GameData.shortData[75] + i] == 2) {
				Origin.setEffect(GameData.prop[i].effData, GameData.prop[i].effOrder, 0,
						66, 171, 0,
						0, 1, 0, 3);
				GameData.prop[i].visible = false;
			}

		}

	}

	/**
	 * Chooses the ambient sprites for the room. shortData[23] records the sprite type used (73, 71
	 * or 72), or 0 for none, and later selects the update and draw paths. Sprites start at random
	 * points inside the 640x360 view around the camera, on random frames.
	 */
	public static void setSceneAni(Map m) {
		int sceneModuleId = Map.getMapModuleId(Map.getSceneId(m));
		int sceneId = Map.getMapId(m);
		final int x = Map.getMapCameraX(m);
		final int y = Map.getMapCameraY(m);
		if (sceneModuleId == 6 || sceneModuleId == 8 || sceneModuleId == 10
				|| (sceneModuleId == 3 && ((sceneId >= 59 && sceneId <= 63) || (sceneId >= 51 && sceneId <= 57)))) {
			GameData.sceneAni = new Origin[20];
			GameData.shortData[23] = 73;
			for (int i = 0; i < GameData.sceneAni.length; i++) {
				GameData.sceneAni[i] = new Origin(73);
				Origin.setActorX(GameData.sceneAni[i], XUtils.getRandomAbs(640)
						+ x);
				Origin.setActorY(GameData.sceneAni[i], XUtils.getRandomAbs(360)
						+ y);
				Origin.setAction(GameData.sceneAni[i], XUtils.getRandomAbs(3), 0);
				GameData.sceneAni[i].frame = (short) XUtils
						.getRandomAbs(Origin.resData[GameData.sceneAni[i].type].actionData[GameData.sceneAni[i].action[0]].length - 1);
				// Type-73 sprites drift sideways by step[0] each tick, as updateSceneAni applies
				// it.
				GameData.sceneAni[i].step[0] = XUtils.getRandom(3);
			}
		}else if(sceneModuleId == 5){
			GameData.sceneAni = new Origin[30];
			GameData.shortData[23] = 71;
			for (int i = 0; i < GameData.sceneAni.length; i++) {
				GameData.sceneAni[i] = new Origin(71);
				Origin.setActorX(GameData.sceneAni[i], XUtils.getRandomAbs(640)
						+ x);
				Origin.setActorY(GameData.sceneAni[i], XUtils.getRandomAbs(360)
						+ y);
				Origin.setAction(GameData.sceneAni[i], XUtils.getRandomAbs(2), 0);
				GameData.sceneAni[i].frame = (short) XUtils
						.getRandomAbs(Origin.resData[GameData.sceneAni[i].type].actionData[GameData.sceneAni[i].action[0]].length - 1);
				if(GameData.sceneAni[i].action[0] ==0){
					// Type-71 sprites rise by step[0] each tick: the base value is 20 for action 0
					// and 15 otherwise, plus getRandomAbs(5).
					GameData.sceneAni[i].step[0] = XUtils.getRandomAbs(5)+20;
				}else {
					GameData.sceneAni[i].step[0] = XUtils.getRandomAbs(5)+15;
				}
				
			}
			// Rows are indexed by map id minus 78, and each table has 8 rows, so this branch needs
			// map ids 78 to 85. Pairs are an x tile and a value handed to setActorY times 20.
			final byte rainCoord[][] = {
					{2,3, 7,4, 9,4, 14,3, 16,3},
					{2,3, 8,4, 11, 4, 16,3},
					{2,3, 10,4, 16, 3, 19,3, 24,4,30,3},
					{7,4, 11, 4, 15, 4, 17,4, 24,4,27,4,34,3,},
					{2,3, 6,3, 10,3, 16,4, 21,3, 27,4, 30,4,38,3, 43,3, 46,3, 52,3, 57,3, 62,4, 64,4,69,3,},
					{4,3,  11,4, 14,4, 21,5, 25,5,33,4,39,3,42,3,52,3, 56,3, 62,3, 70,3, },
					{2,3, 8,3, 15,4, 25,5, 28,5, 33,6, 38,7, 43,7, 46,7, 55,5,  60,5, 65,4,  66,4, 74,3, 79,3, 88,3, 93,3, 96,3, 105,3, },
					{3,3, 4,3, 9,3, 14, 3, 19,3, 23,3, 29,3, 31,3, 38,3, 43,4,52,3, 56,3, 61,4, 64,4, 69,4, 74,3, 78,3, 83,3, 87,3, 97,3,102,3, 104,3, }};
			final byte raincircle[][] = {
					{4,1,7,2,9,1,14,0},
					{1,1,4,1,5,1,9,1,13,1,15,1},
					{3,1,8,1,16,1,22,1,24,1,27,1,30,1,33,1},
					{4,1,8,1,14,1,16,1,20,1,21,1,27,1,30,1,34,1},
					{2,1,10,1,14,1,16,1,19,1,23,1,30,1,34,1,40,1,44,1,51,1,54,1,57,1,62,1,64,1,70,1,},
					{3,1,11,1,14,1,19,1,26,1,27,1,31,1,37,1,40,1,43,1,48,1,53,2,57,1,64,1,66,1,70,1,},
					{5,1,11,2,12,1,18,1,23,1,27,1,34,1,40,2,44,1,53,1,57,1,63,2,66,1,70,1,79,2,80,1,88,1,94,1,100,2,105,1},
					{7,1,9,2,13,1,17,2,20,1,26,1,32,1,37,1,39,2,41,1,46,2,54,1,60,1,64,2,66,1,75,1,81,1,87,2,92,1,94,1,100,1,105,1,},
					};
			
			// One sprite per pair in both tables. Map 78 gets 5 action-2 sprites and 4 action-3
			// sprites, 9 in all.
			GameData.rainAni = new Origin[rainCoord[sceneId-78].length/2+raincircle[sceneId-78].length/2];
			final int rainCoordNum = rainCoord[sceneId-78].length/2;
			for (int i = 0; i < GameData.rainAni.length; i++) {
				GameData.rainAni[i] = new Origin(71);
				if(i<rainCoordNum){
					Origin.setActorXSpeed(GameData.rainAni[i],rainCoord[sceneId-78][i*2]*20);
					Origin.setActorY(GameData.rainAni[i],rainCoord[sceneId-78][i*2+1]*20);
					Origin.setAction(GameData.rainAni[i], 2, 1);
				}else{
					Origin.setActorXSpeed(GameData.rainAni[i],raincircle[sceneId-78][(i-rainCoordNum)*2]*20);
					Origin.setActorY(GameData.rainAni[i],raincircle[sceneId-78][(i-rainCoordNum)*2+1]*20);
					Origin.setAction(GameData.rainAni[i], 3, 1);
				}
				GameData.rainAni[i].frame = (short) XUtils
				.getRandomAbs(Origin.resData[GameData.rainAni[i].type].actionData[GameData.rainAni[i].action[0]].length - 1);
			}

		}else if(sceneModuleId == 1 && sceneId>=1 && sceneId<=17){
			GameData.sceneAni = new Origin[2];
			GameData.shortData[23] = 72;
			for (int i = 0; i < GameData.sceneAni.length; i++) {
				GameData.sceneAni[i] = new Origin(72);
				Origin.setActorX(GameData.sceneAni[i], XUtils.getRandomAbs(640)
						+ x);
				Origin.setActorY(GameData.sceneAni[i], XUtils.getRandomAbs(360)
						+ y);
				Origin.setAction(GameData.sceneAni[i], XUtils.getRandomAbs(4), 1);
				GameData.sceneAni[i].frame = (short) XUtils
						.getRandomAbs(Origin.resData[GameData.sceneAni[i].type].actionData[GameData.sceneAni[i].action[0]].length - 1);
				
			}
		}else {
			GameData.sceneAni = null;
			GameData.shortData[23] = 0;
		}
	}

	/**
	 * Advances the ambient sprites picked by setSceneAni, wrapping them 20 pixels outside the
	 * camera view. Only one wrap test fires per sprite per tick because they are chained with
	 * else-if.
	 */
	public static void updateSceneAni(Map m) {

		final int x = Map.getMapCameraX(m);
		final int y = Map.getMapCameraY(m);
		switch (GameData.shortData[23]) {
		case 72:
			// Type 72 plays each animation once, then restarts it at a new random spot and action
			// inside the view.
			for (int i = 0; i < GameData.sceneAni.length; i++) {
				Origin.playFrames(GameData.sceneAni[i]);
				if (GameData.sceneAni[i].isFrameEnd) {
					Origin.setActorX(GameData.sceneAni[i], XUtils.getRandomAbs(640)+x);
					Origin.setActorY(GameData.sceneAni[i], XUtils
							.getRandomAbs(360)+y);
					GameData.sceneAni[i].forceAction = true;
					Origin.setAction(GameData.sceneAni[i],
							XUtils.getRandomAbs(4), 1);
				}
			}
			break;
		case 73: {
			
			for (int i = 0; i < GameData.sceneAni.length; i++) {
				// Type 73 moves by step[0] horizontally and 2 pixels down per tick, and jumps to
				// the opposite edge on crossing a margin.
				GameData.sceneAni[i].x += (GameData.sceneAni[i].step[0]);
				GameData.sceneAni[i].y += 2;
				if (GameData.sceneAni[i].x <= x - 20) {
					GameData.sceneAni[i].x = x+640+ 20;
				} else if (GameData.sceneAni[i].x >= x+640 + 20) {
					GameData.sceneAni[i].x = x - 20;
				} else if (GameData.sceneAni[i].y >= y+360 + 20) {
					GameData.sceneAni[i].y = y - 20;
				} else if (GameData.sceneAni[i].y <= y - 20) {
					GameData.sceneAni[i].y = y+360 + 20;
				}
				Origin.playFrames(GameData.sceneAni[i]);
			}
		}
			break;
		case 71:{
			for (int i = 0; i < GameData.sceneAni.length; i++) {
				// Type 71 sprites move by -step[0] in y and are pulled back by one view width or
				// height when they leave. The rain sprites restart at their stored xSpeed plus
				// getRandom(40) whenever their animation finishes.
				GameData.sceneAni[i].y -= GameData.sceneAni[i].step[0];
				if (GameData.sceneAni[i].x <= x - 20) {
					GameData.sceneAni[i].x += 640;
				} else if (GameData.sceneAni[i].x >= x + 640 + 20) {
					GameData.sceneAni[i].x -= 640 ;
				} else if (GameData.sceneAni[i].y >=y + 360 + 20) {
					GameData.sceneAni[i].y -= 360;
				} else if (GameData.sceneAni[i].y <= y - 20) {
					GameData.sceneAni[i].y += 360;
				}
				Origin.playFrames(GameData.sceneAni[i]);
					
			}

			for (int i = 0; i < GameData.rainAni.length; i++) {
				Origin.playFrames(GameData.rainAni[i]);
				if (GameData.rainAni[i].isFrameEnd) {
					GameData.rainAni[i].x = GameData.rainAni[i].xSpeed+XUtils.getRandom(40);
					GameData.rainAni[i].forceAction = true;
					Origin.setAction(GameData.rainAni[i], GameData.rainAni[i].action[0], 1);
				}
			}
		}
			break;

		}
	}

	/**
	 * Draws nothing when shortData[23] is 0. Any other value draws all of sceneAni, and value 71
	 * also draws rainAni, which is built only in that branch.
	 */
	public static void drawSceneAni(Map m, Graphics g) {
		switch (GameData.shortData[23]) {
		case 0:
			break;
		default:
			for (int i = 0; i < GameData.sceneAni.length; i++) {
				Origin.drawActor(GameData.sceneAni[i], GameData.map, 0, 0,
						640, 360, g);
			}
			if(GameData.shortData[23] ==71){
				for (int i = 0; i < GameData.rainAni.length; i++) {
					Origin.drawActor(GameData.rainAni[i], GameData.map, 0, 0,
							640, 360, g);
				}
			}
			break;
		}

	}

	/**
	 * Shows up to three arrows in gameEffect slots 33 to 35, one per (x, y) pair in arrowData. All
	 * arrows share the effect chosen by the room's fifth-of-five info byte at roomId * 5 + 3.
	 * Slots without a pair, or every slot when the data is empty, are deleted.
	 */
	public static void setArrowEffect(short[] arrowData, Map m) {
		if (arrowData == null || arrowData.length == 0) {
			for (int i = 0; i < 3; i++) {
				Origin.delEffect(GameData.gameEffect, i + 33);
			}
		} else {

			int arrowId = -1;
			byte[] roomInfo = Map.getRoomsInfo(m);

			for (int i = 0; i < 3; i++) {
				if (i * 2 < arrowData.length) {

					switch (roomInfo[Map.getRoomId(m) * 5 + 3]) {
					case 0:
						arrowId = 43;
						break;
					case 1:
						arrowId = 44;
						break;
					case 2:
						arrowId = 41;
						break;
					case 3:
						arrowId = 42;
						break;
					}
					Origin.setEffect(GameData.gameEffect.effData,
							GameData.gameEffect.effOrder, i + 33,
							27, arrowId, arrowData[i * 2],
							arrowData[i * 2 + 1], 1, 0, 2);
				} else {
					Origin.delEffect(GameData.gameEffect, i + 33);
				}
			}

		}
	}

	/**
	 * colorChange layout: [0] state (1 running, 2 done), [1] start, [2] end, [3] colour, [4] frame
	 * count, [5] current value.
	 */
	public static void setColorChange(int begin, int end, int color, int frames) {
		GameData.colorChange[0] = 1;
		GameData.colorChange[1] = begin;
		GameData.colorChange[2] = end;
		GameData.colorChange[3] = color;
		GameData.colorChange[4] = frames;
		GameData.colorChange[5] = GameData.colorChange[1];
	}

	/**
	 * The per-tick step is (end - start) / frames with integer division, so the last step is
	 * clamped to the end. A step of 0 (range smaller than frames) never finishes, and equal start
	 * and end finish at once.
	 */
	public static void updateColorChange() {
		if (GameData.colorChange[0] == 1) {
			if (GameData.colorChange[1] < GameData.colorChange[2]) {
				GameData.colorChange[5] += ((GameData.colorChange[2] - GameData.colorChange[1]) / GameData.colorChange[4]);
				if (GameData.colorChange[5] >= GameData.colorChange[2]) {
					GameData.colorChange[5] = GameData.colorChange[2];
					GameData.colorChange[0] = 2;
				}
			} else if (GameData.colorChange[1] > GameData.colorChange[2]) {
				GameData.colorChange[5] -= ((GameData.colorChange[1] - GameData.colorChange[2]) / GameData.colorChange[4]);
				if (GameData.colorChange[5] <= GameData.colorChange[2]) {
					GameData.colorChange[5] = GameData.colorChange[2];
					GameData.colorChange[0] = 2;
				}
			} else {
				GameData.colorChange[0] = 2;
			}
		}
	}

	/**
	 * Draws every call regardless of state, so once a fade ends the overlay stays at its final
	 * value until a new fade starts.
	 */
	public static void drawColorChange() {
		MainCanvas.fillArgbRect(GameData.colorChange[5],
				GameData.colorChange[3], 0, 0, 640, 360);
	}

	/**
	 * Converts ticks to hours, minutes and seconds at 80 per 1000. 22500 ticks is 1800 s, which
	 * gives 0, 30, 0. Because gameTime[1] stays below 45000, times[0] is always 0 for it.
	 */
	public static void getResultTime(int gt) {
		gt = gt * 80 / 1000;
		GameData.times[0] = gt / 3600;
		GameData.times[1] = (gt - GameData.times[0] * 3600) / 60;
		GameData.times[2] = gt - GameData.times[0] * 3600 - GameData.times[1] * 60;

	}


	/**
	 * Fully heals, clears shortDataActor[16] and its effect 12, raises the save counter
	 * shortDataRms[61], then writes every field in a fixed order into one record. Each load
	 * routine reads the same sequence back, so fields must be added at the same position in all
	 * three.
	 */
	public static void savePlayerData() {
		player.blood[0]=player.blood[1];
		if(player.shortDataActor[16]>0){
			player.shortDataActor[16] = 0;
			Origin.delEffect(player, 12);
		}
		
		shortDataRms[61]++;
		byte data[] = new byte[ARCHIVE_LENGTH];
		int index[] = new int[2];
		
		// The first three bytes, isHaveRms and the current and maximum difficulty, are also read
		// alone by setGameMain for the title screen.
		GameLogic.writeByte(data, GameData.isHaveRms, index);

		GameLogic.writeByte(data, GameData.gameDifficultCur, index);
		GameLogic.writeByte(data, GameData.gameDifficultMax, index);
		GameLogic.writeInt(data, Map.getSceneId(GameData.map), index);
		GameLogic.writeInt(data, Map.getRoomId(GameData.map), index);


		GameLogic.writeInt(data, GameData.player.x, index);
		GameLogic.writeInt(data, GameData.player.y, index);
		GameLogic.writeByte(data, GameData.player.face, index);
		for (int i = 0; i < GameData.player.blood.length; i++) {
			GameLogic.writeInt(data, GameData.player.blood[i], index);
		}

		for (int i = 0; i < GameData.player.attack.length; i++) {
			GameLogic.writeInt(data, GameData.player.attack[i], index);
		}
		for (int i = 0; i < GameData.player.defence.length; i++) {
			GameLogic.writeInt(data, GameData.player.defence[i], index);
		}
		for (int i = 0; i < GameData.player.magic.length; i++) {
			GameLogic.writeInt(data, GameData.player.magic[i], index);
		}
		for (int i = 0; i < GameData.player.money.length; i++) {
			GameLogic.writeInt(data, GameData.player.money[i], index);
		}
		for (int i = 0; i < GameData.player.exp.length; i++) {
			GameLogic.writeInt(data, GameData.player.exp[i], index);
		}
		
		for (int i = 0; i < GameData.player.level.length; i++) {
			GameLogic.writeInt(data, GameData.player.level[i], index);
		}
		
		// Every weapon slot is written with the same layout. An empty slot writes a 0 flag and a
		// blank Weapon(0) in its place so later offsets stay fixed. The loaders read back two
		// attack ints and two stone ints per slot.
		for (int i = 0; i < Player.weapon.length; i++) {
			Player.Weapon w = Player.weapon[i];
			if(w==null){
				GameLogic.writeByte(data, (byte)0, index);
				w = new Player.Weapon(0);
			}else{
				GameLogic.writeByte(data, (byte)1, index);
			}
			for (int j = 0; j < w.attack.length; j++) {
				GameLogic.writeInt(data, w.attack[j], index);
			}
			GameLogic.writeInt(data, w.quality, index);
	
			// two stone slots, -2 marks an empty slot
			for (int j = 0; j < 2; j++) {
				if(w.stone.length>j){
					GameLogic.writeInt(data, w.stone[j], index);
				}else {
					GameLogic.writeInt(data, -2, index);
				}
			}

			GameLogic.writeInt(data, w.forceAttack, index);
			GameLogic.writeInt(data, w.forceRate, index);
			GameLogic.writeInt(data, w.price, index);
			
			GameLogic.writeInt(data, w.color, index);
			GameLogic.writeInt(data, w.qualityColor, index);
			
			
			GameLogic.writeByte(data, w.weaponType, index);
			GameLogic.writeByte(data, w.weaponImageType, index);

			GameLogic.writeInt(data, w.jinkPercent, index);
			GameLogic.writeInt(data, w.salePercent, index);
		}
		

		
		for (int i = 0; i < GameData.player.weaponIndexOrder.length; i++) {
			GameLogic.writeShort(data, GameData.player.weaponIndexOrder[i], index);
		}
		for (int i = 0; i < GameData.player.weaponIndex.length; i++) {
			GameLogic.writeShort(data, GameData.player.weaponIndex[i], index);
		}
		for (int i = 0; i < Player.weaponCollect.length; i++) {
			GameLogic.writeByte(data, Player.weaponCollect[i], index);
		}
		for (int i = 0; i < GameData.player.shipin.length; i++) {
			GameLogic.writeShort(data, GameData.player.shipin[i], index);
		}
		for (int i = 0; i < Player.goodsCounts.length; i++) {
			GameLogic.writeShort(data, Player.goodsCounts[i], index);
		}
		
		
		for (int i = 0; i < GameData.shortDataRms.length; i++) {
			GameLogic.writeInt(data, GameData.shortDataRms[i], index);
		}
		for (int i = 0; i < GameData.gameTime.length; i++) {
			GameLogic.writeInt(data, GameData.gameTime[i], index);
		}
		
		for (int i = 0; i < Map.sceneState.length; i++) {
			for (int j = 0; j < Map.sceneState[i].length; j++) {
				GameLogic.writeByte(data, Map.sceneState[i][j], index);
			}
		}
		for (int i = 0; i < Map.roomState.length; i++) {
			for (int j = 0; j < Map.roomState[i].length; j++) {
				GameLogic.writeByte(data, Map.roomState[i][j], index);
			}
		}
		for (int i = 0; i < Player.propRms.length; i++) {
			GameLogic.writeByte(data, Player.propRms[i], index);
		}
		for (int i = 0; i < Ui.taskComplete.length; i++) {
			GameLogic.writeByte(data, Ui.taskComplete[i], index);
		}
		for (int i = 0; i < Ui.taskNum.length; i++) {
			GameLogic.writeShort(data, Ui.taskNum[i], index);
		}
		
		for (int i = 0; i < GameData.gameScore.length; i++) {
			GameLogic.writeInt(data, GameData.gameScore[i], index);
		}

		GameLogic.writeByte(data, Ui.taskBeShowId, index);

		// The archive keeps a single record with id 1. It is added on first save and overwritten
		// afterward.
		GameRms rmsgame = new GameRms(ARCHIVE_NAME);
		if (rmsgame.getRecordNums() == 0) {
			rmsgame.addRecord(data, 0, data.length);
		} else {
			rmsgame.setRecord(1, data, 0, data.length);
		}
		rmsgame.close();

	}

	// starts a new round after a win: keeps the character, weapons, goods and score, resets progress
	public static void loadPlayerDataGameWin() {
		// With no record, a blank one starting with -1 is stored. A stored record of any length
		// other than 4000 bytes is replaced by a blank one the same way.
		byte data[] = new byte[ARCHIVE_LENGTH];
		GameRms rmsgame = new GameRms(ARCHIVE_NAME);
		if (rmsgame.getRecordNums() == 0) {

			data[0] = -1;
			rmsgame.addRecord(data, 0, data.length);

		} else {
			data = rmsgame.getRecord(1);
			if (data.length != 4000) {
				data = new byte[ARCHIVE_LENGTH];
				data[0] = -1;
				rmsgame.setRecord(1, data, 0, data.length);
			}
		}
		GameData.isHaveRms = data[0];
		rmsgame.close();
		// Reads the save in full order but keeps only character stats, weapons, trinkets, goods,
		// prop flags and scores. Scene, position, difficulty, counters, clock, map and task state
		// are read and dropped so the cursor stays aligned. The difficulty already chosen on the
		// title screen therefore stays in effect.
		if (GameData.isHaveRms != -1) {
			int index[] = new int[2];
			readByte(data, index);
			// Forced to 1 so the next save and later title screens treat this as an ordinary save.
			GameData.isHaveRms = 1;
			readByte(data, index);
			readByte(data, index);
			readInt(data, index);
			readInt(data, index);
			GameData.map = new Map(0, 0);
			GameData.player = new Player();
			readInt(data, index);
			readInt(data, index);
			readByte(data, index);

			for (int i = 0; i < GameData.player.blood.length; i++) {
				GameData.player.blood[i] = readInt(data, index);
			}

			for (int i = 0; i < GameData.player.attack.length; i++) {
				GameData.player.attack[i] = readInt(data, index);
			}
			for (int i = 0; i < GameData.player.defence.length; i++) {
				GameData.player.defence[i] = readInt(data, index);
			}
			for (int i = 0; i < GameData.player.magic.length; i++) {
				GameData.player.magic[i] = readInt(data, index);
			}
			for (int i = 0; i < GameData.player.money.length; i++) {
				GameData.player.money[i] = readInt(data, index);
			}
			for (int i = 0; i < GameData.player.exp.length; i++) {
				GameData.player.exp[i] = readInt(data, index);
			}
			
			for (int i = 0; i < GameData.player.level.length; i++) {
				GameData.player.level[i] = readInt(data, index);
			}
			
			for (int i = 0; i < Player.weapon.length; i++) {
				int isWeapon = readByte(data, index);
				Player.Weapon w;
				if(isWeapon == 0){
					Player.weapon[i] = null;
					w = new Player.Weapon(0);
				}else{
					Player.weapon[i] = new Player.Weapon(0);
					w = Player.weapon[i];
				}
				w.attack = new int[2];
				
				for (int j = 0; j < w.attack.length; j++) {
					w.attack[j] = readInt(data, index);
				}
				w.quality = readInt(data, index);
				int stone[] = new int[2];
				for (int j = 0; j < stone.length; j++) {
					stone[j]  = readInt(data, index);
				}
				if(stone[0]==-2){
					w.stone = new int[0];
				}else if(stone[1]==-2){
					w.stone = new int[1];
				}else {
					w.stone = new int[2];
				}
				for (int j = 0; j < w.stone.length; j++) {
					w.stone[j] = stone[j];
				}
				w.forceAttack = readInt(data, index);
				w.forceRate = readInt(data, index);
				w.price = readInt(data, index);
				
				w.color = readInt(data, index);
				w.qualityColor = readInt(data, index);
				
				
				w.weaponType = readByte(data, index);
				w.weaponImageType = readByte(data, index);
				
				w.jinkPercent = readInt(data, index);
				w.salePercent = readInt(data, index);
				
			}

			for (int i = 0; i < GameData.player.weaponIndexOrder.length; i++) {
				GameData.player.weaponIndexOrder[i] = readShort(data, index);
			}
			for (int i = 0; i < GameData.player.weaponIndex.length; i++) {
				
				GameData.player.weaponIndex[i] = readShort(data, index);
				Player.Weapon.changeWeapon(GameData.player, GameData.player.weaponIndex[i], i);
			}
			for (int i = 0; i < Player.weaponCollect.length; i++) {
				Player.weaponCollect[i] = readByte(data, index);
			}
			for (int i = 0; i < GameData.player.shipin.length; i++) {
				GameData.player.shipin[i] = readShort(data, index);
				Player.changeShipin(GameData.player, GameData.player.shipin[i], i);
			}
			for (int i = 0; i < Player.goodsCounts.length; i++) {
				Player.goodsCounts[i] = readShort(data, index);
			}
			// Goods 150 to 169 are emptied for the new round, while all other goods carry over.
			for (int i = 150; i <= 169; i++) {
				Player.goodsCounts[i] = 0;
			}
			
			for (int i = 0; i < GameData.shortDataRms.length; i++) {
				readInt(data, index);
			}
			for (int i = 0; i < GameData.gameTime.length; i++) {
				readInt(data, index);
			}
			GameData.gameTime[0] = 0;
			GameData.gameTime[1] = 0;
			for (int i = 0; i < Map.sceneState.length; i++) {
				for (int j = 0; j < Map.sceneState[i].length; j++) {
					readByte(data, index);
				}
			}
			for (int i = 0; i < Map.roomState.length; i++) {
				for (int j = 0; j < Map.roomState[i].length; j++) {
					readByte(data, index);
				}
			}
			XUtils.clearData(Map.roomState, (byte) 0);
			Map.roomState[0][0] = 1;
			for (int i = 0; i < Player.propRms.length; i++) {
				Player.propRms[i] = readByte(data, index);
			}

			for (int i = 0; i < Ui.taskComplete.length; i++) {
				readByte(data, index);
			}
			XUtils.clearData(Ui.taskComplete, (byte) 0);
			for (int i = 0; i < Ui.taskNum.length; i++) {
				readShort(data, index);
			}
			XUtils.clearData(Ui.taskNum, (short) 0);
			for (int i = 0; i < GameData.gameScore.length; i++) {
				GameData.gameScore[i] = readInt(data,index);
			}
			
			readByte(data, index);

			// Progress is wiped after reading. Unlike resetData, this sets shortDataRms[62] to 0
			// and keeps gameScore as read.
			XUtils.clearData(GameData.shortData, (short) 0);
			XUtils.clearData(GameData.shortDataRms, (short) 0);
			XUtils.clearData(Map.sceneState, (byte) 0);
			XUtils.clearData(Map.roomState, (byte) 0);
			Map.roomState[0][0] = 1;
			XUtils.clearData(Ui.taskNum, (short) 0);
			GameData.shortDataRms[62] = 0;

			Map.updateRoomStatePercent();

			GameData.shortDataRms[58] = -1;
			GameData.shortDataRms[59] = -1;
			
			Ui.taskBeShowId = Ui.ID = -1;
			
			// The new round is saved at once. That save raises shortDataRms[61] from 0 to 1.
			savePlayerData();

		}

	}

	/**
	 * Restores the full save for continuing, reading every field in save order. A missing or
	 * wrong-length record is replaced by a blank one and leaves isHaveRms at -1 with nothing read.
	 */
	public static void loadPlayerData() {
		byte data[] = new byte[ARCHIVE_LENGTH];
		GameRms rmsgame = new GameRms(ARCHIVE_NAME);
		if (rmsgame.getRecordNums() == 0) {

			data[0] = -1;
			rmsgame.addRecord(data, 0, data.length);

		} else {
			data = rmsgame.getRecord(1);
			if (data.length != 4000) {
				data = new byte[ARCHIVE_LENGTH];
				data[0] = -1;
				rmsgame.setRecord(1, data, 0, data.length);
			}
		}
		GameData.isHaveRms = data[0];
		rmsgame.close();
		if (GameData.isHaveRms != -1) {
			int index[] = new int[2];
			GameData.isHaveRms = readByte(data, index);
			GameData.gameDifficultCur = readByte(data, index);
			GameData.gameDifficultMax = readByte(data, index);
			// Java evaluates arguments left to right, so the scene id is read before the room id,
			// matching the save order.
			GameData.map = new Map(readInt(data, index), readInt(data, index));
			GameData.player = new Player();
			GameData.player.x = readInt(data, index);
			GameData.player.y = readInt(data, index);
			GameData.player.face = readByte(data, index);

			for (int i = 0; i < GameData.player.blood.length; i++) {
				GameData.player.blood[i] = readInt(data, index);
			}

			for (int i = 0; i < GameData.player.attack.length; i++) {
				GameData.player.attack[i] = readInt(data, index);
			}
			for (int i = 0; i < GameData.player.defence.length; i++) {
				GameData.player.defence[i] = readInt(data, index);
			}
			for (int i = 0; i < GameData.player.magic.length; i++) {
				GameData.player.magic[i] = readInt(data, index);
			}
			for (int i = 0; i < GameData.player.money.length; i++) {
				GameData.player.money[i] = readInt(data, index);
			}
			for (int i = 0; i < GameData.player.exp.length; i++) {
				GameData.player.exp[i] = readInt(data, index);
			}
			
			for (int i = 0; i < GameData.player.level.length; i++) {
				GameData.player.level[i] = readInt(data, index);
			}
			
			for (int i = 0; i < Player.weapon.length; i++) {
				int isWeapon = readByte(data, index);
				Player.Weapon w;
				if(isWeapon == 0){
					Player.weapon[i] = null;
					w = new Player.Weapon(0);
				}else{
					Player.weapon[i] = new Player.Weapon(0);
					w = Player.weapon[i];
				}
				w.attack = new int[2];
				
				for (int j = 0; j < w.attack.length; j++) {
					w.attack[j] = readInt(data, index);
				}
				w.quality = readInt(data, index);
				int stone[] = new int[2];
				for (int j = 0; j < stone.length; j++) {
					stone[j]  = readInt(data, index);
				}
				// A -2 in a stone slot marks it empty: -2 first gives no stones, -2 second gives
				// one, and anything else gives two.
				if(stone[0]==-2){
					w.stone = new int[0];
				}else if(stone[1]==-2){
					w.stone = new int[1];
				}else {
					w.stone = new int[2];
				}
				for (int j = 0; j < w.stone.length; j++) {
					w.stone[j] = stone[j];
				}
				w.forceAttack = readInt(data, index);
				w.forceRate = readInt(data, index);
				w.price = readInt(data, index);
				
				w.color = readInt(data, index);
				w.qualityColor = readInt(data, index);
				
				
				w.weaponType = readByte(data, index);
				w.weaponImageType = readByte(data, index);
				
				w.jinkPercent = readInt(data, index);
				w.salePercent = readInt(data, index);
				
			}

			for (int i = 0; i < GameData.player.weaponIndexOrder.length; i++) {
				GameData.player.weaponIndexOrder[i] = readShort(data, index);
			}
			for (int i = 0; i < GameData.player.weaponIndex.length; i++) {
				
				GameData.player.weaponIndex[i] = readShort(data, index);
				// Each weapon index is applied to the player as soon as it is read.
				Player.Weapon.changeWeapon(GameData.player, GameData.player.weaponIndex[i], i);
			}
			for (int i = 0; i < Player.weaponCollect.length; i++) {
				Player.weaponCollect[i] = readByte(data, index);
			}
			for (int i = 0; i < GameData.player.shipin.length; i++) {
				GameData.player.shipin[i] = readShort(data, index);
				Player.changeShipin(GameData.player, GameData.player.shipin[i], i);
			}
			for (int i = 0; i < Player.goodsCounts.length; i++) {
				Player.goodsCounts[i] = readShort(data, index);
			}
			
			for (int i = 0; i < GameData.shortDataRms.length; i++) {
				GameData.shortDataRms[i] = readInt(data, index);
			}
			for (int i = 0; i < GameData.gameTime.length; i++) {
				GameData.gameTime[i] = readInt(data, index);
			}
			for (int i = 0; i < Map.sceneState.length; i++) {
				for (int j = 0; j < Map.sceneState[i].length; j++) {
					Map.sceneState[i][j] = readByte(data, index);
				}
			}
			for (int i = 0; i < Map.roomState.length; i++) {
				for (int j = 0; j < Map.roomState[i].length; j++) {
					Map.roomState[i][j] = readByte(data, index);
				}
			}
			for (int i = 0; i < Player.propRms.length; i++) {
				Player.propRms[i] = readByte(data, index);
			}
			for (int i = 0; i < Ui.taskComplete.length; i++) {
				Ui.taskComplete[i] = readByte(data, index);
			}
			for (int i = 0; i < Ui.taskNum.length; i++) {
				Ui.taskNum[i] = readShort(data, index);
			}
			for (int i = 0; i < GameData.gameScore.length; i++) {
				GameData.gameScore[i] = readInt(data,index);
			}
			
			Ui.taskBeShowId = readByte(data, index);
			Ui.ID = Ui.taskBeShowId;
			Map.updateRoomStatePercent();
		}

	}

	/**
	 * Shared cursor convention for the write and read helpers: index[0] is the next byte position
	 * and advances by the bytes written or read. Going past the array end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void writeByte(byte[] data, byte v, int index[]) {
		data[index[0]++] = v;
	}

	/**
	 * Big-endian: the high byte is written first.
	 */
	public static void writeShort(byte[] data, short v, int index[]) {
		data[index[0]++] = (byte) ((v >> 8) & 0xFF);
		data[index[0]++] = (byte) ((v >> 0) & 0xFF);
	}

	public static void writeInt(byte[] data, int v, int index[]) {
		data[index[0]++] = (byte) ((v >> 24) & 0xFF);
		data[index[0]++] = (byte) ((v >> 16) & 0xFF);
		data[index[0]++] = (byte) ((v >> 8) & 0xFF);
		data[index[0]++] = (byte) ((v >> 0) & 0xFF);
	}

	public static byte readByte(byte[] data, int index[]) {
		return data[index[0]++];
	}

	/**
	 * The bytes are masked to 0 to 255 and summed into a short, and the compound assignment
	 * narrows the result. FF FF reads back as -1, so negative shorts round-trip.
	 */
	public static short readShort(byte[] data, int index[]) {
		short rtn = 0;
		rtn += (0xFF & data[index[0]++]) << 8;
		rtn += (0xFF & data[index[0]++]) << 0;
		return rtn;

	}

	/**
	 * Masking each byte before shifting stops sign extension. FF FF FF FE reads back as -2, the
	 * empty-stone marker.
	 */
	public static int readInt(byte[] data, int index[]) {
		int rtn = 0;
		rtn += (0xFF & data[index[0]++]) << 24;
		rtn += (0xFF & data[index[0]++]) << 16;
		rtn += (0xFF & data[index[0]++]) << 8;
		rtn += (0xFF & data[index[0]++]) << 0;
		return rtn;
	}

	/**
	 * Track N is loaded from "/data/music/music_N.mid" into snd[N].
	 */
	public static void loadSnd(int index) {
		snd[index] = mc.soundInitial(
				"/data/music/music_" + index + ".mid" ,1);
	}

	/**
	 * Maps a sound request to a looping track. Request 0 picks by scene image id: 0, 2, 4 and 5
	 * give track 1; 1, 3 and 6 give track 2; 7 and 9 give track 5; 8 and 11 give track 4; other
	 * ids keep the current music. Requests 1 to 4 give tracks 0, 5, 6 and 3.
	 */
	public static void soundPlay(int soundID) {
		if (soundID == 0) {
			switch (Map.getSceneImageId(GameData.map)) {
			case 0:
			case 2:
			case 4:
			case 5:
				gameSoundPlay(1, -1);

				break;
			case 1:
			case 3:

			case 6:
				gameSoundPlay(2, -1);

				break;
			case 7:
			case 9:
				gameSoundPlay(5, -1);
				break;
				
			case 8:
			case 11:
				gameSoundPlay(4, -1);

				break;
			}
		} else if (soundID == 1) {

			gameSoundPlay(0, -1);

		} else if(soundID ==2){
			gameSoundPlay(5, -1);
		}
		
		else if(soundID ==3){
			gameSoundPlay(6, -1);
		}else if(soundID ==4){
			gameSoundPlay(3, -1);
		}
		
	}

	/**
	 * A count of 0 does nothing. When a looping track is marked playing and the same id is
	 * requested again, the call returns, so re-entering a room does not restart its music.
	 * Otherwise the current track is closed, the new one is loaded, the previous entry shifts into
	 * sndHistory[1], and playback starts.
	 */
	public static void gameSoundPlay(int playID, int times) {
		if (times == 0) {
			return;
		}
		if (playSound >= 0 && sndHistory[0][0] == playID) {
			return;
		} else {
			stopAllSound();
			loadSnd(playID);
			sndHistory[1][0] = sndHistory[0][0];
			sndHistory[1][1] = sndHistory[0][1];
			sndHistory[1][2] = sndHistory[0][2];
			sndHistory[0][0] = playID;
			sndHistory[0][1] = times;
			sndHistory[0][2] = 1;
			mc.soundPlay(snd[playID], 1, 1, times,
					1);
		}
		// Only looping requests (-1) are recorded in playSound, the marker the same-track check
		// above relies on.
		if (times == -1) {
			playSound = playID;
		}
	}



	/**
	 * Closes and drops only the track recorded in sndHistory[0][0], and clears playSound so the
	 * next request always starts playback.
	 */
	public static void stopAllSound() {
		playSound = -1;
		MediaControl.soundClose(snd[sndHistory[0][0]], 1);
		sndHistory[1][2] = sndHistory[0][2];
		sndHistory[0][2] = 0;
		snd[sndHistory[0][0]] = null;

	}

	/**
	 * Builds the title cover sprite centred on the 640x360 screen with seven effect slots, then
	 * reads the first three save bytes. Without a record the 3-byte buffer starting with -1 is
	 * read, so both difficulties become 0. The menu includes entry 1 and starts on it only when
	 * isHaveRms is 1 or 2.
	 */
	public static void setGameMain() {
		
		cover = new Origin(68);
		Origin.setAction(cover, 0, 1);
		Origin.setActorX(cover, 320);
		Origin.setActorY(cover, 180);
		cover.effData = new short[7][10];
		cover.effOrder = new short[7];
		XUtils.clearData(cover.effOrder, (short) -1);
		
		GameRms rmsgame = new GameRms(ARCHIVE_NAME);
		byte data[] = new byte[3];
		data[0] = -1;
		if (rmsgame.getRecordNums() == 0) {
			data[0] = -1;
		} else {
			data = rmsgame.getRecord(1);
		}
		int index[] = new int[2];
		isHaveRms = GameLogic.readByte(data, index);
		GameData.gameDifficultCur = GameLogic.readByte(data, index);
		GameData.gameDifficultMax = GameLogic.readByte(data, index);
		rmsgame.close();
		
		if(isHaveRms!=1&&isHaveRms!=2){
			Ui.menuMainOrder = new short[] {0, 6, 2, 7};
			gameMainButtonState[0] = 0;
		}else{
			Ui.menuMainOrder = new short[] {0, 1, 6, 2, 7};
			gameMainButtonState[0] = 1;
		}
		
		
		Ui.setUiMenu(2, GameData.player, GameData.npc);
		shortData[60] = 0;

	}
	
	/**
	 * shortData[60] is the title phase. Phase 0 plays the intro action until it ends, then
	 * switches to action 1 and phase 1. Phases 1 and 2 refill each free effect slot i with action
	 * i + 2 at a random spot inside a 10-pixel margin, and push field 6 of live slots 0 to 4 by
	 * getRandomAbs(3) + 3.
	 */
	private static void updateGameMain(Origin cover) {
		Origin.playFrames(cover);
		GameLogic.updateColorChange();
		if(GameData.shortData[60] ==0){
			if(cover.isFrameEnd){
				GameData.shortData[60] = 1;
				Origin.setAction(cover, 1, 0);
			}
		}else if(GameData.shortData[60] ==1 
				|| GameData.shortData[60] ==2){
			for (int i = 0; i < cover.effData.length; i++) {
				if(XUtils.isShortInArray((short)i, cover.effOrder)==-1){
					Origin.setEffect(cover.effData, cover.effOrder, i, 68, i+2, XUtils.getRandomAbs(620)+10, XUtils.getRandomAbs(340)+10, 1, 1, 0);
				}else if(i<5){
					cover.effData[i][6] += XUtils.getRandomAbs(3)+3;
				}
				
			}
			Origin.updateEffect(cover);
		}
	}


	/**
	 * Phase 1 handles the main menu once keyMenuButtonsProcess declines the key. Selections use
	 * the menuMainOrder value: 0 new game, 1 continue, 2 help, 6 settings, 7 exit. Phase 2 is the
	 * overwrite prompt.
	 */
	private static void keyGameMain() {
		
		if (GameData.shortData[60] == 1) {

			if(!Ui.keyMenuButtonsProcess(Ui.menuMainOrder,GameData.gameMainButtonState,0,2)){
				if (isKey(VK_OK)) {
					releaseKey(0);
					switch (Ui.menuMainOrder[GameData.gameMainButtonState[0]]) {
					
					case 0:
						// A new game with an existing save (isHaveRms 1 or 2) asks first. Without
						// one, loading starts directly.
						if (GameData.isHaveRms != 1 && GameData.isHaveRms != 2) {
							setMenuState(GAME_LOAD, MENU_NULL);
						} else {
							// ask to confirm overwriting the existing save
							GameData.shortData[60] = 2;
						}
						break;
					case 1:
						// Continuing a won save (isHaveRms 2) first opens difficulty selection. A
						// normal save loads directly.
						if (GameData.isHaveRms == 2) {
							setMenuState(GAME_MENU, MENU_GAME_DIFFICULTY_SELECT);
						} else {
							setMenuState(GAME_LOAD, MENU_NULL);
						}
						break;
					case 2:
						setMenuState(GAME_MENU, MENU_HELP);
						break;
					case 6:
						setMenuState(GAME_MENU, MENU_SETTINGS);
						break;
					case 7:
						MainCanvas.exitGame();
						break;
					
					}
				} else if (isKey(VK_CANCEL)) {
					releaseKey(1);
				}
			}
		} else if (GameData.shortData[60] == 2) {
			if (isKey(VK_LEFT_SOFT)) {
				// Confirming replaces record 1 with zeros of the same length, with a first byte of
				// -1. That marks the save empty, so loading falls to resetData and then plays the
				// opening movie.
				GameRms rmsgame = new GameRms(ARCHIVE_NAME);
				byte data[] = rmsgame.getRecord(1);
				data = new byte[data.length];
				GameData.isHaveRms = -1;
				GameLogic.writeByte(data, GameData.isHaveRms, new int[] { 0 });
				rmsgame.setRecord(1, data, 0, data.length);
				rmsgame.close();
				setMenuState(GAME_LOAD, MENU_NULL);
				releaseKey(8);
			} else if (isKey(VK_CANCEL)) {
				GameData.shortData[60] = 1;
				releaseKey(1);
			}
		}
	}
	
	
	
	/**
	 * Cancel returns to the state saved in gamePauseStateBack and restarts the music recorded in
	 * soundLaiDian, if any, then clears it.
	 */
	public static void keyGamePause() {
		
		if (isKey(VK_CANCEL)) {
			releaseKey(1);
			gameState[0] = gamePauseStateBack;
			
			if(soundLaiDian>=0){
				gameSoundPlay(soundLaiDian,-1);
				soundLaiDian = -1;
			}
		}
	}
	
	/**
	 * Opening movie parameters. [65] scrolls by [62] = 2 per tick toward [63] = 1215. [64] = 8
	 * segments each last [67] = 1215 / 8 = 151 counts, tracked by [66], and [68] counts finished
	 * segments.
	 */
	public static void setGameBeginMovie() {
		beginMovie = new Origin(69);
		Origin.setActorX(beginMovie, 0);
		Origin.setActorY(beginMovie, 360);
		GameData.shortData[62] = 2;
		GameData.shortData[63] = 405*3;
		GameData.shortData[64] = 8;
		GameData.shortData[65] = 0;
		GameData.shortData[66] = 0;
		GameData.shortData[67] = (short) (GameData.shortData[63]/GameData.shortData[64]);
		GameData.shortData[68] = 0;
		setMenuState(GAME_BEGIN_MOVIE, MENU_NULL);
		
	}
	
	public static void updateGameBeginMovie(Origin beginMovie) {
		
		if(GameData.shortData[65]<GameData.shortData[63]){
			GameData.shortData[65]+=GameData.shortData[62];
		}
		// Each segment takes 152 ticks (151 increments plus the reset tick), so all 8 take 1216
		// ticks before play starts.
		if(GameData.shortData[66]<GameData.shortData[67]){
			GameData.shortData[66]++;
		}else {
			GameData.shortData[66] = 0;
			GameData.shortData[68]++;
			if(GameData.shortData[68]>=GameData.shortData[64]){
				GameLogic.setMenuState(GAME_RUN, MENU_NULL);
				Event.updateEvent(player, map, 
						npc, enemy, organ);
				Event.controlEvent(map, player, npc, enemy, organ);
				if(Event.eventId >=0){
					
					boolean b = Map.controlCamera(map, player, npc,enemy, organ);
					if(b && GameData.shortData[35] ==1){
						GameData.shortData[35] = 2;
					}
					
				}
				soundPlay(0);
			}
		}
	}
	
	/**
	 * Cancel fills both counters, so the next update resets [66], pushes [68] to 9, and enters
	 * play.
	 */
	public static void keyGameBeginMovie() {
		
		if (isKey(VK_CANCEL)) {
			releaseKey(1);
			GameData.shortData[66] = GameData.shortData[67];
			GameData.shortData[68] = GameData.shortData[64];
		}
	}

	/**
	 * The progress bar sprite is placed at camera position + (320,180), the centre of the 640x360
	 * view, with its attack box computed from its type.
	 */
	private static void loadProgressBar() {
		progressBar = new Origin(70);
		Origin.setAction(progressBar, 0, 0);
		Origin.setActorX(progressBar, Map.getMapCameraX(GameData.map) + 320);
		Origin.setActorY(progressBar, Map.getMapCameraY(GameData.map) + 180);
		progressBar.attRect = new int[4];
		Origin.updateAttRect(progressBar, progressBar.type, progressBar.attRect);
	}

	/**
	 * Confirming starts the return-to-title loader, and cancelling goes back to the pause menu.
	 */
	public static void keyMenuReturnMain() {
		if (isKey(VK_OK)) {
			setMenuState(GAME_RETURN_MAIN, MENU_NULL);
			releaseKey(0);
		} else if (isKey(VK_CANCEL)) {
			setMenuState(GAME_RUN, MENU_PAUSE);
			releaseKey(1);
		}
	}


}
