/*
 * Runs the game on a full-screen canvas. A thread started from the constructor calls
 * GameLogic.update and then a synchronous repaint about every 80 ms. paint clears the shared
 * 640x360 off-screen image, lets GameLogic.drawGame draw into it through the static Graphics g,
 * and copies it to the screen. The static helpers draw only into that buffer, and drawRect,
 * fillRect and fillArgbRect leave the clip narrowed behind them. Touches become key codes by
 * hit-testing rectangle tables picked from GameLogic's game and menu state, and menu cells are
 * chosen by grid hit tests that update Ui.buttonState or simulate a confirm key.
 */
package com.telrivel;

import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * FullCanvas gives the game the whole display and delivers the soft keys as key codes, which is
 * why the touch tables can send -6 and -7 in their place; Runnable lets the canvas drive its own
 * loop thread.
 */
public class MainCanvas extends FullCanvas implements GameCons, Runnable {

	/**
	 * isQuit ends the run loop. threadPause stops the inner frame loop while the canvas is hidden.
	 * Both are set from other threads while the outer loop spins on them, hence volatile.
	 */
	public static volatile boolean isQuit, threadPause;
	/**
	 * The owning MIDlet: run calls its destroyApp when the loop ends, and lineHttp forwards URLs
	 * to its platformRequest.
	 */
	public GameMIDlet instance;
	/**
	 * Created by the constructor with this canvas; run calls its update once per frame and paint
	 * calls its drawGame to fill the buffer.
	 */
	public GameLogic gL;
	/**
	 * Non-null only between threadProgressBarStart and threadProgressBarEnd, which both test it so
	 * a timer is never scheduled twice or cancelled when absent.
	 */
	public Timer timer = null;
	/**
	 * While true, the main loop still updates the logic but skips its own repaint, leaving screen
	 * refreshes to ProgressBarTimerTask.
	 */
	public boolean isDrawProgressBar = false;
	long endTime;
	int fontW;
	long startTime;
	/**
	 * Row of touchData1 used for the current press: 0 outside plain play, 1 while
	 * GameLogic.gamePause is set, 2 in plain play. pointerPressed sets it and pointerReleased puts
	 * it back to 0.
	 */
	public int softIndex = 0;
	// soft key regions: {x, y, width, height, keyCode}
	public int[][][] touchData1 = {
			{ { 0, 300, 80, 60, -6 }, { 560, 300, 80, 60, -7 } },
			{ { 0, 300, 80, 60, -6 }, { 560, 300, 80, 60, -7 } },
			{ { 0, 27, 80, 80, -6 }, { 560, 27, 80, 80, -7 },
					{ 46, 195, 56, 70, -1 }, { 46, 302, 47, 57, -2 },
					{ 0, 265, 46, 65, -3 }, { 100, 265, 58, 65, -4 },
					{ 0, 195, 46, 68, 49 }, { 104, 195, 60, 68, 51 },
					{ 512, 250, 90, 110, 53 }, { 445, 250, 67, 110, 57 },
					{ 600, 250, 40, 110, 55 }, { 345, 295, 100, 64, 48 } },
			{ { 186, 290, 82, 70, 0 }, { 270, 290, 96, 70, 1 },
					{ 378, 290, 73, 70, 2 } } };
	/**
	 * Row of touchData picked by getTouchIndex on press and reset to 0 by myPointerReleased; row 0
	 * holds only a zero-sized region at -100,-100 with key -100.
	 */
	public int currTouchIndex = 0;
	// screen touch regions per menu: {x, y, width, height, keyCode}
	public int[][][] touchData = {
			{ { -100, -100, 0, 0, -100 } },
			{ { 0, 0, 640, 360, 48 } },
			{ { 0, 0, 640, 360, 53 } },
			{ { 70, 198, 100, 60, -1 }, { 70, 305, 100, 55, -2 },
					{ 70, 258, 100, 47, -5 }, { 472, 297, 267, 62, -7 } },
			{},
			{ { 0, 280, 80, 80, -6 }, { 560, 280, 80, 80, -7 } },
			{ { 52, 126, 53, 56, -1 }, { 53, 223, 50, 50, -2 },
					{ 0, 180, 55, 50, -3 }, { 83, 180, 55, 50, -4 },
					{ 245, 280, 150, 65, 48 } },
			{ { 158, 180, 100, 90, -6 }, { 375, 180, 100, 90, -7 } },
			{ { 52, 126, 53, 56, -1 }, { 53, 223, 50, 50, -2 },
					{ 0, 180, 55, 50, -3 }, { 83, 180, 55, 50, -4 },
					{ 0, 115, 50, 55, 49 }, { 105, 115, 50, 55, 51 },
					{ 245, 280, 150, 65, 48 } },
			{ { 0, 220, 75, 75, -3 }, { 565, 218, 75, 75, -4 } },
			{},
			{ { 193, 127, 100, 100, -3 }, { 350, 127, 100, 100, -4 } },
			{ { 208, 290, 90, 70, -3 }, { 340, 290, 90, 70, -4 } },
			{ { 52, 126, 53, 56, -1 }, { 53, 223, 50, 50, -2 },
					{ 0, 180, 55, 50, -3 }, { 83, 180, 55, 50, -4 },
					{ 0, 115, 50, 55, 49 }, { 105, 115, 50, 55, 51 },
					{ 187, 0, 45, 45, 49 }, { 390, 0, 45, 45, 51 },
					{ 250, 278, 140, 81, 48 } },
			{ { 520, 126, 53, 56, -1 }, { 521, 223, 50, 50, -2 },
					{ 468, 180, 55, 50, -3 }, { 551, 180, 55, 50, -4 } },
			{ { 52, 126, 53, 56, -1 }, { 53, 223, 50, 50, -2 },
					{ 0, 180, 55, 50, -3 }, { 83, 180, 55, 50, -4 },
					{ 305, 147, 30, 30, -1 }, { 305, 205, 30, 30, -2 },
					{ 270, 180, 40, 30, -3 }, { 333, 180, 30, 30, -4 } } };

	/**
	 * gL must exist before gameStart because the new thread calls gL.update at once; threadPause
	 * is false by default, so frames start running before showNotify is first called.
	 */
	public MainCanvas(GameMIDlet g) {
		instance = g;
		gL = new GameLogic(this);
		gameStart();

	}

	/**
	 * The inner loop is one frame: update, then, unless the progress bar timer owns the screen,
	 * repaint plus serviceRepaints, and finally a sleep for whatever is left of the 80 ms budget.
	 * While threadPause is true and isQuit false, the outer loop keeps repeating without sleeping.
	 */
	public void run() {
		try {
			// Both flags must be true to leave run: threadPause ends the inner loop and isQuit the
			// outer one, which is why exitGame and gameStop set both.
			while (!isQuit) {
				while (!threadPause) {
					long startTime = getTime();
					gL.update();
					if (!isDrawProgressBar) {
						repaint();
						// serviceRepaints blocks until paint has run, so the measured frame time
						// includes drawing and a paint requested here finishes before the next
						// update.
						this.serviceRepaints();
					}
					long endTime = getTime();
					// A frame that took 30 ms sleeps 50 ms; a frame that took 95 ms does not sleep
					// at all and the next one starts at once.
					if (endTime - startTime < 80L) {
						try {
							// An interruption during the sleep is ignored; the next frame simply
							// starts early.
							Thread.sleep(80L - (endTime - startTime));
						} catch (Exception e) {
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception from update or painting ends both loops; the stack trace is printed
			// and control still falls through to destroyApp.
			e.printStackTrace();
		}
		// Reached after exitGame, gameStop or an exception, so the MIDlet is destroyed from the
		// loop thread rather than from the caller's thread.
		instance.destroyApp(true);
	}

	/**
	 * Static so that game logic can end the run loop without a canvas reference; the effect is the
	 * same as gameStop.
	 */
	public static void exitGame() {
		isQuit = true;
		threadPause = true;
	}

	/**
	 * Adjusts loadingMovieState from which images are present, then clears the buffer to black.
	 * Both img[1] and img[2] null gives 0; state 1 without img[1] becomes 2, and state 2 without
	 * img[2] becomes 1. For example, state 1 with only img[2] loaded becomes 2 and stays 2. The
	 * adjusted value lives only in this call and only decides whether the red label is drawn; img
	 * needs at least three slots.
	 */
	public void initDataToPaint(Image[] img, int loadingMovieState) {
		// The clip is reset first because earlier helpers may have left it narrowed.
		g.setClip(0, 0, 640, 360);
		if (img[2] == null
				&& img[1] == null) {
			loadingMovieState = 0;
		}
		if (loadingMovieState == 1 && img[1] == null) {
			loadingMovieState = 2;
		}
		if (loadingMovieState == 2 && img[2] == null) {
			loadingMovieState = 1;
		}
		g.setColor(0x0);
		g.fillRect(0, 0, 640, 360);
		if (loadingMovieState != 2 && loadingMovieState != 1) {
			g.setColor(0xff0000);
			g.drawString("", 320, 180, 17);
		}
	}

	/**
	 * Animates two images by GameLogic.count[0] with the origin shifted by (32,64). Count 0 fills
	 * white and sets a zero-width clip, so imgOther[4] stays hidden. Counts 1 to 11 reveal
	 * imgOther[4] through a clip that grows 10 px per count, counts 12 to 19 draw imgOther[3] and
	 * imgOther[4] whole, and count 20 drops both references. Above 20 only the white fill is
	 * drawn.
	 */
	public static void paintMonternet(Image[] imgOther) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, 640, 360);
		g.translate(32, 64);
		if (GameLogic.count[0] == 0) {
			g.setColor(0xffffff);
			g.fillRect(0, 0, 640, 360);
			g.setClip(28, 105, GameLogic.count[0] * 10, 20);
			g.drawImage(imgOther[4],
					40,
					80, Graphics.TOP | Graphics.LEFT);
		} else if (GameLogic.count[0] < 12) {
			// The clip is given in translated coordinates, so the revealed strip starts at screen
			// x 42; at count 5 it is 50 px wide.
			g.setClip(10, 80, GameLogic.count[0] * 10, 20);
			g.drawImage(imgOther[4],
					10,
					80, Graphics.TOP | Graphics.LEFT);
		} else if (GameLogic.count[0] < 20) {
			// No clip is set in this range, so both images are drawn within whatever clip is
			// already current.
			g.drawImage(imgOther[3],
					8,
					10, Graphics.TOP | Graphics.LEFT);
			g.drawImage(imgOther[4],
					10,
					80, Graphics.TOP | Graphics.LEFT);
		} else if (GameLogic.count[0] == 20) {
			// The slots belong to the caller's array, so clearing them here frees the images for
			// garbage collection and later callers see them as null.
			imgOther[3] = null;
			imgOther[4] = null;
		}
		// Undoes the translate so later drawing on the shared buffer is not offset; the clip set
		// above stays in effect.
		g.translate(-32, -64);
	}

	/**
	 * While GameLogic.count[0] is below 20, fills the buffer with a solid colour and centres
	 * imgOther[5]; from 20 on it draws nothing.
	 */
	public static void paintSinaLogo(Image[] imgOther) {
		if (GameLogic.count[0] < 20) {
			g.setColor(0x263a);
			g.fillRect(0, 0, 640, 360);
			g.drawImage(imgOther[5], 320,
					180, Graphics.HCENTER
							| Graphics.VCENTER);
		}
	}

	/**
	 * Centres imgAd on the buffer within the current clip; the image must not be null.
	 */
	public static void paintguanggao(Image imgAd) {
		g.drawImage(imgAd, 320, 180,
				Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Clearing threadPause lets the spinning outer loop in run start frames again; the gc call
	 * asks the VM to reclaim memory before play resumes.
	 */
	public void showNotify() {
		threadPause = false;
		System.gc();
	}

	/**
	 * Called when the canvas is hidden: key state is cleared so no key stays held on return, and a
	 * playing sound index is saved into soundLaiDian before all sound stops.
	 */
	public void hideNotify() {

		GameLogic.clearKey();
		// When playSound is negative, nothing is saved or stopped and soundLaiDian keeps its old
		// value.
		if (GameLogic.playSound >= 0) {
			GameLogic.soundLaiDian = GameLogic.playSound;
			GameLogic.stopAllSound();

		}

		// switch to the pause state (32) unless the current state must not be interrupted
		if (GameLogic.gameState[0] != GAME_LOAD
				&& GameLogic.gameState[0] != GAME_INIT
				&& GameLogic.gameState[0] != GAME_SWITCH_ROOM
				&& GameLogic.gameState[0] != GAME_LOAD_SCENE
				&& GameLogic.gameState[0] != GAME_RETURN_MAIN
				&& GameLogic.gameState[0] != GAME_LOGO_0
				&& GameLogic.gameState[0] != GAME_LOGO_2
				&& GameData.gameState[0] != GAME_PAUSE) {
			// The interrupted state is saved before it is overwritten with GAME_PAUSE.
			GameData.gamePauseStateBack = GameData.gameState[0];
			GameData.gameState[0] = GAME_PAUSE;
			// Drawn synchronously so the pause screen is in place before the frame loop stops
			// below.
			this.repaint();
			this.serviceRepaints();
		}
		// Stops the inner loop after its current frame; the outer loop then spins until showNotify
		// clears the flag.
		threadPause = true;
	}

	/**
	 * Created once when the class loads and shared by all instances; the static helpers draw into
	 * it through g, so they need no canvas reference.
	 */
	public static Image imgBuff = XUtils.createImage(640, 360);
	public static Graphics g = imgBuff.getGraphics();//这个是虚拟缓冲区
	public static Graphics g_canvas = null;//这个是屏幕,真正显示的
	/**
	 * Clears the buffer to black under a full-screen clip, has GameLogic.drawGame draw the frame
	 * into it, then copies the whole image to the screen; anchor 20 is TOP | LEFT.
	 */
	public void paint(Graphics g1) {
		g_canvas = g1;
		if (g != null) {
			g.setClip(0, 0, 640, 360);
			g.setColor(0);
			g.fillRect(0, 0, 640, 360);
			gL.drawGame();
			g_canvas.setClip(0, 0, 640, 360);
			g_canvas.drawImage(imgBuff, 0, 0, 20);
		}
	}

	/**
	 * The clip is one pixel larger than width and height because drawRect outlines a (width+1) by
	 * (height+1) area. The clip stays narrowed afterwards, so callers must reset it before drawing
	 * elsewhere.
	 */
	public static void drawRect(int x, int y, int width, int height, int color) {
		g.setClip(x, y, width + 1, height + 1);
		g.setColor(color);
		g.drawRect(x, y, width, height);
	}

	/**
	 * Sets the clip to the rectangle plus one pixel and leaves it there, as drawRect does.
	 */
	public static void fillRect(int x, int y, int width, int height, int color) {
		g.setClip(x, y, width + 1, height + 1);
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}

	/**
	 * Filters presses before they reach GameLogic's key buffer. In GAME_PAUSE the inner test
	 * reduces to SmsSender.sendState != 1, so presses are dropped while it is 1. Otherwise a key
	 * passes when no event is running (eventId -1 or an empty slot). Because && binds tighter than
	 * ||, it also passes when control is allowed during a type-4 event with flash type 37, 38 or
	 * 80 and the key is VK_OK; anything else is discarded.
	 */
	public void keyPressed(int key) {
		if (GameData.gameState[0] == GAME_PAUSE) {
			if (GameData.gameState[0] != GAME_PAUSE || SmsSender.sendState != 1) {
				GameLogic.setKeyPressBuff(key);
			}
		} else if (Event.eventId == -1
				|| GameData.event[Event.eventId] == null
				|| GameData.event[Event.eventId] != null
				&& GameData.eventAllowControl
				&& GameData.event[Event.eventId].eventType == 4
				&& (Event.eventFlashType == 37
						|| Event.eventFlashType == 38 || Event.eventFlashType == 80)
				&& GameLogic.isKey(VK_OK, key)) {
			GameLogic.setKeyPressBuff(key);
		}
	}

	/**
	 * Same filter as keyPressed except that the VK_OK test is absent, so during those type-4
	 * events any key release passes while only the OK press does.
	 */
	public void keyReleased(int key) {
		if (GameData.gameState[0] == GAME_PAUSE) {
			if (GameData.gameState[0] != GAME_PAUSE || SmsSender.sendState != 1) {
				GameLogic.setKeyReleaseBuff(key);
			}
		} else if (Event.eventId == -1
				|| GameData.event[Event.eventId] == null
				|| GameData.event[Event.eventId] != null
				&& GameData.eventAllowControl
				&& GameData.event[Event.eventId].eventType == 4
				&& (Event.eventFlashType == 37
						|| Event.eventFlashType == 38 || Event.eventFlashType == 80)) {
			GameLogic.setKeyReleaseBuff(key);
		}
	}

	/**
	 * Each call starts a separate thread running run, and such threads would share gL and the
	 * static flags.
	 */
	public void gameStart() {
		new Thread(this).start();
	}

	/**
	 * Same effect as exitGame; both flags are needed to leave run's nested loops.
	 */
	public void gameStop() {
		isQuit = true;
		threadPause = true;
	}

	/**
	 * Millisecond wall-clock time that run uses to measure each frame against its 80 ms budget.
	 */
	protected long getTime() {
		return System.currentTimeMillis();
	}

	/**
	 * Fills a rectangle with alpha blending. Alpha 0 draws nothing and 255 or more uses a plain
	 * opaque fillRect. Anything between builds the four corners in the shared points array and
	 * fills them as a polygon through Nokia DirectGraphics with an ARGB colour. The clip is left
	 * set to the rectangle.
	 */
	public static void fillArgbRect(int alpha, int color, int x, int y, int width,
			int height) {
		if (alpha == 0) {
			return;
		}
		g.setClip(x, y, width, height);
		if (alpha < 255) {
			// Corners go clockwise from top-left: (x,y), (x+width,y), (x+width,y+height),
			// (x,y+height), with the x values in row 0 and the y values in row 1.
			points[0][0] = x;
			points[0][1] = width + x;
			points[0][2] = width + x;
			points[0][3] = x;
			points[1][0] = y;
			points[1][1] = y;
			points[1][2] = y + height;
			points[1][3] = y + height;
			// The ARGB value is alpha shifted into the top byte plus colour: alpha 128 with
			// 0x00FF00 gives 0x8000FF00. colour must carry no bits above 0xFFFFFF, or the sum
			// would change the alpha byte.
			DirectUtils
					.getDirectGraphics(g)
					.fillPolygon(points[0], 0, points[1], 0, 4,
							(alpha << 24) + color);
		} else {
			g.setColor(color);
			g.fillRect(x, y, width, height);
		}
	}

	/**
	 * Scratch corner buffer for fillArgbRect, rewritten on each call: row 0 holds x values, row 1
	 * y values.
	 */
	public static int[][] points = new int[2][4];
	/**
	 * Index into MyString.tips shown by drawProgressBar; threadProgressBarStart advances it and
	 * wraps 13 back to 0.
	 */
	public static int tipsIndex = 0;
	/**
	 * True from pointerPressed until pointerReleased; updateTouchUiCheck marks held buttons only
	 * while it is set.
	 */
	public static boolean isKeyPre = false;
	/**
	 * One entry per region of touchData1[2], which has twelve; 1 marks a region under the finger,
	 * 0 one that is not.
	 */
	public static int[] touchKeyState = new int[12];

	/**
	 * Draws actor over the map. For gameMainState 1 or 2 it adds the actor's effects and one frame
	 * picked through roleDrawOrder[menuOrder]; state 2 also refreshes and draws the Ui for
	 * selectPlayer. With isHaveMiQi non-negative the table has 9 entries and includes frame 1,
	 * otherwise 8 entries without it. So menuOrder 1 gives frame 1 in the first case and frame 2
	 * in the second, and menuOrder must be below the table length.
	 */
	public static void drawGameMain(Origin actor, int gameMainState,
			int menuOrder, int isHaveMiQi, Player selectPlayer, Ui ui) {
		Origin.drawActor(actor, GameData.map, 0, 0, 640, 360, g);
		if (gameMainState == 1 || gameMainState == 2) {
			Origin.drawEffect(actor, null, 0, actor.effOrder.length, 0, 0, false,
					g);
			byte[] roleDrawOrder;
			if (isHaveMiQi >= 0) {
				roleDrawOrder = new byte[9];
				roleDrawOrder[0] = 0;
				roleDrawOrder[1] = 1;
				roleDrawOrder[2] = 2;
				roleDrawOrder[3] = 3;
				roleDrawOrder[4] = 7;
				roleDrawOrder[5] = 5;
				roleDrawOrder[6] = 6;
				roleDrawOrder[7] = 8;
				roleDrawOrder[8] = 4;
			} else {
				roleDrawOrder = new byte[8];
				roleDrawOrder[0] = 0;
				roleDrawOrder[1] = 2;
				roleDrawOrder[2] = 3;
				roleDrawOrder[3] = 7;
				roleDrawOrder[4] = 5;
				roleDrawOrder[5] = 6;
				roleDrawOrder[6] = 8;
				roleDrawOrder[7] = 4;
			}
			Origin.drawOneFrame(actor.type, 1, ResData.imageRole,
					ResData.roleImageIndex[actor.type], roleDrawOrder[menuOrder],
					actor.x,
					actor.y, 0, 0, g, 0, 0, 640, 360);
		}
		if (gameMainState == 2) {
			Ui.setUi(ui, selectPlayer);
			Ui.drawUi(ui, selectPlayer, g, 0, 0);
		}
	}

	/**
	 * Draws the given actor offset by width and height, then the lines of gameBeginStrArray[index]
	 * 25 px apart from y 240, coloured by a fade over y1. With y2 40 the quarter is 10: y1 5 gives
	 * (0x57,0x3C,0), y1 15 the full (0xAE,0x79,0), y1 35 (0x57,0x3C,0) again, and y1 40 or more
	 * black.
	 */
	public static void drawGameBeginMovie(Origin sinaLogo, int width,
			int height, int y1, int y2, int index) {
		Origin.drawOneFrame(sinaLogo.type, 1, ResData.imageRole,
				ResData.roleImageIndex[sinaLogo.type], 0, sinaLogo.x + width,
				sinaLogo.y + height, 0, 0, g, 0, 0, 640, 360);

		g.setClip(0, 0, 640, 360);
		String[][] gameBeginStrArray = MyString.gameBeginMovie;
		// y2 is quartered; it must be at least 4, since a smaller value makes the quarter 0 and
		// the fade division throws ArithmeticException.
		y2 = y2 >> 2;
		if (y1 < y2) {
			g.setColor(0xae * (y1) / y2, 0x79 * (y1) / y2, 0);
		} else if (y1 < y2 * 3) {
			g.setColor(0xae, 0x79, 0);
		} else {
			int differColor = y1 - y2 * 3;
			// The fade-out step is clamped at one quarter, so y1 past the end stays black instead
			// of going negative.
			if (differColor > y2) {
				differColor = y2;
			}
			g.setColor(0xae - 0xae * differColor / y2, 0x79 - 0x79
					* differColor / y2, 0);
		}

		for (int i = 0; i < gameBeginStrArray[index].length; i++) {
			g.drawString(gameBeginStrArray[index][i], 320, i * 25 + 240,
					Graphics.HCENTER | Graphics.TOP);
		}
		g.setColor(0xffffff);
		// Anchor 8 is Graphics.RIGHT, so this white string sits in the bottom-right corner.
		g.drawString(MyString.otherStr[6][0], 640, 360, 8
				| Graphics.BOTTOM);
	}

	/**
	 * Same three-phase fade as drawGameBeginMovie, driven by flashCount against flashCountMax and
	 * drawn only while flashCount is below flashCountMax. The screen is first filled with whatever
	 * colour is current on entry. Then the colour for this count is set, and
	 * flashStringArray[statusType][1] is wrapped into a 600 px wide box at (20,120). flashCountMax
	 * must be at least 4 for the same division reason.
	 */
	public static void drawGameStringColorChange(String[][] flashStringArray,
			int flashCount, int flashCountMax, int statusType) {
		if (flashCount < flashCountMax) {
			g.setClip(0, 0, 640, 360);
			g.fillRect(0, 0, 640, 360);
			int differColor;
			int alpha = flashCountMax >> 2;
			if (flashCount < alpha) {
				g.setColor(0xae * (flashCount) / alpha, 0x79 * (flashCount)
						/ alpha, 0);
			} else if (flashCount < alpha * 3) {
				g.setColor(0xae, 0x79, 0);
			} else {
				differColor = flashCount - alpha * 3;
				if (differColor > alpha) {
					differColor = alpha;
				}
				g.setColor(0xae - 0xae * differColor / alpha, 0x79
						- 0x79
						* differColor / alpha, 0);
			}
			int labelHeight = XUtils.fonts[0].getHeight();
			// Wrapping uses the shared Ui.stringMoreLineBegin and Ui.stringMoreLineLength, the
			// same pair that threadProgressBarStart resets for the loading tips.
			Ui.drawStringMoreLine(g, flashStringArray[statusType][1], g
					.getColor(), 20, 120, labelHeight, 600,
					360, 0, 0, XUtils.fonts[0],
					Ui.stringMoreLineBegin, Ui.stringMoreLineLength);
		}
	}

	/**
	 * Resets the clip to the full screen first, since drawRect, fillRect and fillArgbRect leave it
	 * narrowed.
	 */
	public static void drawString(String string, int x, int y, int anchor,
			int color, Font font) {
		g.setColor(color);
		g.setFont(font);
		g.setClip(0, 0, 640, 360);
		g.drawString(string, x, y, anchor);
	}

	/**
	 * Starts the loading animation unless one is running. A Timer fires ProgressBarTimerTask at
	 * once and then every 80 ms, and the frame loop stops repainting. The Ui wrap window is reset
	 * to 0 and 50, and the next tip is chosen.
	 */
	public void threadProgressBarStart() {
		if (timer == null) {
			timer = new Timer();
			isDrawProgressBar = true;
			timer.schedule(new ProgressBarTimerTask(), 0, 80L);
			Ui.stringMoreLineBegin = 0;
			Ui.stringMoreLineLength = 50;
			tipsIndex++;
			if (tipsIndex >= 14) {
				tipsIndex = 0;
			}
		}
	}

	/**
	 * Cancelling and dropping the Timer lets the next start create a new one, since a cancelled
	 * java.util.Timer cannot schedule again; clearing isDrawProgressBar hands repaints back to
	 * run.
	 */
	public void threadProgressBarEnd() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			isDrawProgressBar = false;
		}
	}

	/**
	 * Runs on the Timer's own thread, apart from run: each tick advances the progress bar
	 * animation and posts a repaint, which paint later serves by calling gL.drawGame.
	 */
	public class ProgressBarTimerTask extends TimerTask {

		public void run() {
			// The flag is checked because the task runs on the Timer thread and may execute while
			// threadProgressBarEnd is clearing it.
			if (GameData.progressBar != null && isDrawProgressBar) {
				Origin.playFrames(GameData.progressBar);
				repaint();
			}
		}
	}

	/**
	 * Fills the buffer with the current colour, then centres the bar actor on the camera and fills
	 * its attRect area in proportion to progress. With attRect[2] 200 and 3 of 8 files, the fill
	 * is 75 px wide and the label reads 37%. totalFileNum must be non-zero. With a null
	 * progressBar only the first fill is drawn.
	 */
	public static void drawProgressBar(Origin progressBar, int hadLoadFileNum,
			int totalFileNum) {
		g.fillRect(0, 0, 640, 360);
		if (progressBar != null) {
			int cameraX = Map.getMapCameraX(GameData.map);
			int cameraY = Map.getMapCameraY(GameData.map);
			// The actor lives in map coordinates, so adding the camera offset to the screen centre
			// (320,180) keeps it centred as the camera moves.
			Origin.setActorX(progressBar, cameraX + 320);
			Origin.setActorY(progressBar, cameraY + 180);
			g.setColor(0xd84000);
			// attRect is refreshed for the new position before the fill below reads it.
			Origin.updateAttRect(progressBar, progressBar.type,
					progressBar.attRect);
			g.setClip(0, 0, 640, 360);
			g.fillRect(Origin.getScreenX(progressBar.attRect[0], cameraX, 0),
					Origin.getScreenY(progressBar.attRect[1], cameraY, 0,
							360), progressBar.attRect[2]
							* hadLoadFileNum / totalFileNum,
					progressBar.attRect[3]);
			// The actor frame is drawn over the fill, and the percentage goes 10 px below the
			// converted attRect[1] position.
			Origin.drawActor(progressBar, GameData.map, 0, 0, 640, 360,
					g);
			g.setColor(0xffffff);
			g.setClip(0, 0, 640, 360);
			g
					.drawString(hadLoadFileNum * 100 / totalFileNum + "%",
							320, Origin.getScreenY(
									progressBar.attRect[1], cameraY, 0,
									360) + 10,
							Graphics.TOP | Graphics.HCENTER);
			String[] tipsArray = MyString.tips;
			int labelHeight = XUtils.fonts[0].getHeight();
			// The current tip is wrapped into at most four font-heights of text starting at
			// (170,90).
			Ui.drawStringMoreLine(g, tipsArray[tipsIndex], 0xffffff,
					170, 90,
					labelHeight, 625, labelHeight * 4, 0, 0,
					XUtils.fonts[0], Ui.stringMoreLineBegin,
					Ui.stringMoreLineLength);

		}
	}

	/**
	 * Pause message centred at y 160, and a second label right-aligned one font height above the
	 * bottom edge.
	 */
	public static void drawGamePause() {
		g.setClip(0, 0, 640, 360);
		g.setFont(XUtils.fonts[0]);
		g.setColor(0xffffff);
		g.drawString(MyString.otherStr[6][1], 320,
				160, Graphics.HCENTER | Graphics.TOP);
		g.drawString(MyString.otherStr[6][2], 638, 360
				- XUtils.fonts[0].getHeight() * (1 + 0),
				Graphics.RIGHT | Graphics.TOP);
	}

	/**
	 * Passes url to the MIDlet's platformRequest; any exception is swallowed and the boolean
	 * result is not used, so the caller gets no failure signal.
	 */
	public void lineHttp(String url) {

		try {
			instance.platformRequest(url);
		} catch (Exception e) {
		}
	}

	/**
	 * Like drawGamePause, with an extra label at the bottom left, also one font height above the
	 * bottom edge.
	 */
	public static void drawReturnMain() {
		g.setClip(0, 0, 640, 360);
		g.setFont(XUtils.fonts[0]);
		g.setColor(0xffffff);
		g.drawString(MyString.otherStr[6][4], 320,
				160, Graphics.HCENTER | Graphics.TOP);
		g.drawString(MyString.otherStr[6][3], 2, 360
				- XUtils.fonts[0].getHeight() * (1 + 0),
				Graphics.LEFT | Graphics.TOP);
		g.drawString(MyString.otherStr[6][2], 638, 360
				- XUtils.fonts[0].getHeight() * (1 + 0),
				Graphics.RIGHT | Graphics.TOP);
	}

	/**
	 * pdX and pdY hold the press point that pointerDragged measures from; pdKeyCode is the key
	 * picked by dragging, -100 when none; delaytime only counts down in updatePDdelaytime.
	 */
	public int pdX = 0, pdY = 0, pdKeyCode = -100, delaytime = 0;
	
	/**
	 * Turns a press into input in four steps: the soft key regions of touchData1[softIndex], the
	 * screen regions of touchData via myPointerPressed, menu cell selection in touchSpot, then the
	 * held-button display. Each region containing the point sends its key, so overlapping regions
	 * send several keys.
	 */
	protected void pointerPressed(int x, int y) {
		isKeyPre = true;
		// softIndex is chosen here and kept until release, so pointerReleased releases the same
		// row even if the state changes meanwhile.
		if (GameLogic.gamePause) {
			softIndex = 1;
		} else if (GameLogic.gameState[0] != GAME_RUN
				|| GameLogic.menuState[0] != MENU_NULL) {
			softIndex = 0;
		} else {
			softIndex = 2;
		}
		for (int i = 0; i < touchData1[softIndex].length; i++) {
			// getCoords receives the table's y plus height rather than y itself; every table
			// lookup in this class passes its arguments in this form.
			if (XUtils
					.isInRect(
							x,
							y,
							XUtils
									.getCoords(touchData1[softIndex][i][0],
											touchData1[softIndex][i][1]
													+ touchData1[softIndex][i][3],
											touchData1[softIndex][i][2],
											touchData1[softIndex][i][3]))) {
				keyPressed(touchData1[softIndex][i][4]);
			}
		}
		// Screen regions are skipped in GAME_PAUSE, where only the soft key rows act.
		if(GameLogic.gameState[0]!=GAME_PAUSE)
		{
			myPointerPressed(x,y);
		}
		// Stored after the key dispatch; pointerDragged measures its 10 px threshold from this
		// point.
		pdX = x;
		pdY = y;
		touchSpot(x, y);
		updateTouchUiCheck(x, y);

	}

	/**
	 * Releases every key of the pressed soft key row and of the current touchData row, not only
	 * the one that was hit, then the drag key. pdKeyCode -100 is also sent when no drag picked a
	 * key. In GAME_PAUSE the soft key releases are skipped.
	 */
	protected void pointerReleased(int x, int y) {
		isKeyPre = false;
		if (GameLogic.gameState[0] != GAME_PAUSE) {
			for (int i = 0; i < touchData1[softIndex].length; i++) {
				keyReleased(touchData1[softIndex][i][4]);
			}
		}
		softIndex = 0;
		pdX = 0;
		pdY = 0;
		// Must run before anything changes currTouchIndex, because it releases the row chosen at
		// press time and then resets it to 0.
		myPointerReleased(x, y);
		keyReleased(pdKeyCode);
		pdKeyCode = -100;
		releasedTouchSpot(x, y);
		updateTouchUiCheck(x, y);
	}

	/**
	 * Maps game state, menu state, Ui level and selected button to a touchData row, and the first
	 * matching branch wins. So GAME_MAIN with shortData[60] 2 gives 7 before plain GAME_MAIN gives
	 * 3. In GAME_MENU with MENU_NPC_WEAPON, button 1 at level 4 gives 2, while button 0 at level 2
	 * has no case of its own and falls to the shared NPC row 8. When nothing matches,
	 * currTouchIndex keeps its value, which is 0 after a release.
	 */
	private void getTouchIndex() {
		if (GameLogic.gameState[0] == GAME_MAIN
				&& GameLogic.menuState[0] == MENU_NULL
				&& GameLogic.shortData[60] == 2) {
			currTouchIndex = 7;
		} else if (GameLogic.gameState[0] == GAME_MAIN
				&& GameLogic.menuState[0] == MENU_NULL) {
			currTouchIndex = 3;
		} else if (GameLogic.eventPause) {
			currTouchIndex = 2;
		} else if (GameLogic.gameState[0] == GAME_RUN
				&& GameLogic.menuState[0] == MENU_PAUSE && Ui.menuLevel==1) {
			System.out.println("soarscurrTouchIndex17777"+currTouchIndex);
			// Within the pause menu at level 1, the row follows the selected pause entry; entries
			// other than 2, 6 and 45 leave the index unchanged.
			switch (Ui.menuPauseOrder[Ui.buttonState[0]]) {
			case 2:
				currTouchIndex = 12;
				System.out.println("soarscurrTouchIndex"+currTouchIndex);
				break;
			case 6:
				currTouchIndex = 11;
				break;
			case 45:
				currTouchIndex = 13;
				break;
			}
		} else if (GameLogic.gameState[0] == GAME_RUN
				&& GameLogic.menuState[0] == MENU_PAUSE) {
			currTouchIndex = 13;
			System.out.println("soarscurrTouchIndex13"+currTouchIndex);
		}  else if (GameLogic.gameState[0] == GAME_RUN
				&& GameLogic.menuState[0] == MENU_GAMESYS) {
			currTouchIndex = 13;
		} else if (GameLogic.gameState[0] == GAME_RUN
				&& GameLogic.menuState[0] == MENU_MAP) {
			currTouchIndex = 4;
		} else if (GameLogic.gameState[0] == GAME_RUN
				&& (GameLogic.menuState[0] == MENU_NPC_GOODS
						|| GameLogic.menuState[0] == MENU_NPC_MATERIAL
						|| GameLogic.menuState[0] == MENU_NPC_STONE || GameLogic.menuState[0] == MENU_NPC_WEAPON)) {
			currTouchIndex = 13;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_SETTINGS) {
			currTouchIndex = 11;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_HELP) {
			currTouchIndex = 12;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_ADS) {
			currTouchIndex = 9;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_GAMESYS
				&& Ui.buttonState[0] == 2
				&& Ui.menuLevel == 2) {
			currTouchIndex = 2;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_GAMESYS
				&& (Ui.buttonState[0] == 4 || Ui.buttonState[0] == 5)
				&& Ui.menuLevel == 2) {
			currTouchIndex = 15;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_GAMESYS
				&& (Ui.buttonState[0] == 4 || Ui.buttonState[0] == 5)
				&& (Ui.menuLevel == 3 || Ui.menuLevel == 4)) {
			currTouchIndex = 2;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_GAMESYS) {
			currTouchIndex = 13;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_OVER) {
			currTouchIndex = 6;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_GOODS
				&& Ui.buttonState[0] == 0 && Ui.menuLevel == 2) {
			currTouchIndex = 15;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_GOODS
				&& Ui.buttonState[0] == 0
				&& (Ui.menuLevel == 3 || Ui.menuLevel == 4)) {
			currTouchIndex = 2;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_GOODS
				&& Ui.buttonState[0] == 1 && Ui.menuLevel == 2) {
			currTouchIndex = 15;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_GOODS
				&& Ui.buttonState[0] == 1
				&& (Ui.menuLevel == 3 || Ui.menuLevel == 4)) {
			currTouchIndex = 2;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_MATERIAL
				&& Ui.buttonState[0] == 0 && Ui.menuLevel == 2) {
			currTouchIndex = 15;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_MATERIAL
				&& Ui.buttonState[0] == 0
				&& (Ui.menuLevel == 3 || Ui.menuLevel == 4)) {
			currTouchIndex = 2;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_MATERIAL
				&& Ui.buttonState[0] == 1 && Ui.menuLevel == 2) {
			currTouchIndex = 15;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_MATERIAL
				&& Ui.buttonState[0] == 1
				&& (Ui.menuLevel == 3 || Ui.menuLevel == 4)) {
			currTouchIndex = 2;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_STONE
				&& Ui.buttonState[0] == 0 && Ui.menuLevel == 2) {
			currTouchIndex = 15;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_STONE
				&& Ui.buttonState[0] == 0
				&& (Ui.menuLevel == 3 || Ui.menuLevel == 4)) {
			currTouchIndex = 2;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_STONE
				&& Ui.buttonState[0] == 1 && Ui.menuLevel == 2) {
			currTouchIndex = 15;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_STONE
				&& Ui.buttonState[0] == 1
				&& (Ui.menuLevel == 3 || Ui.menuLevel == 4)) {
			currTouchIndex = 2;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_STONE
				&& Ui.buttonState[0] == 2 && Ui.menuLevel == 2) {
			currTouchIndex = 15;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_STONE
				&& Ui.buttonState[0] == 2
				&& (Ui.menuLevel == 3 || Ui.menuLevel == 4)) {
			currTouchIndex = 2;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_WEAPON
				&& Ui.buttonState[0] == 0
				&& (Ui.menuLevel == 3 || Ui.menuLevel == 4)) {
			currTouchIndex = 2;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_WEAPON
				&& Ui.buttonState[0] == 1
				&& (Ui.menuLevel == 4 || Ui.menuLevel == 5)) {
			currTouchIndex = 2;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_WEAPON
				&& Ui.buttonState[0] == 2 && Ui.menuLevel == 2) {
			currTouchIndex = 15;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_WEAPON
				&& Ui.buttonState[0] == 2
				&& (Ui.menuLevel == 3 || Ui.menuLevel == 4)) {
			currTouchIndex = 2;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& (GameLogic.menuState[0] == MENU_NPC_GOODS
						|| GameLogic.menuState[0] == MENU_NPC_MATERIAL
						|| GameLogic.menuState[0] == MENU_NPC_STONE || GameLogic.menuState[0] == MENU_NPC_WEAPON)) {
			currTouchIndex = 8;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_CARRY
				&& Ui.menuLevel == 1) {
			currTouchIndex = 2;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_CARRY) {
			currTouchIndex = 14;
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_REQ_SND) {
			currTouchIndex = 5;
		} else if (GameLogic.gameState[0] == GAME_RUN
				&& (GameLogic.menuState[0] == MENU_LEVEL_UP
						|| GameLogic.menuState[0] == MENU_GET_SHIPIN || GameLogic.menuState[0] == MENU_GET_DIRECTIONS)) {
			currTouchIndex = 2;
		}
	}

	/**
	 * Refreshes currTouchIndex from the current state, then sends a press for each region of that
	 * row that contains the point; touchData rows 4 and 10 are empty, so those states send
	 * nothing.
	 */
	public void myPointerPressed(int x, int y) {
			getTouchIndex();
			for (int i = 0; i < touchData[currTouchIndex].length; i++) {
				if (XUtils
						.isInRect(
								x,
								y,
								XUtils
										.getCoords(touchData[currTouchIndex][i][0],
												touchData[currTouchIndex][i][1]
														+ touchData[currTouchIndex][i][3],
												touchData[currTouchIndex][i][2],
												touchData[currTouchIndex][i][3]))) {
					keyPressed(touchData[currTouchIndex][i][4]);
				}
			}
	}

	/**
	 * Releases each key of the row chosen at press time without a hit test, so a finger that slid
	 * off still releases its key, then returns to row 0.
	 */
	public void myPointerReleased(int x, int y) {
			for (int i = 0; i < touchData[currTouchIndex].length; i++) {
				keyReleased(touchData[currTouchIndex][i][4]);
			}
			currTouchIndex = 0;
	}

	/**
	 * Once the finger is 10 px or more from the press point on either axis, plain play switches
	 * the held key to the last gameplay region under the finger: keys are cleared and that key is
	 * pressed. A press at (60,200) dragged to (60,215) qualifies, since distY is 15. pdX and pdY
	 * are not updated here, so the distance is always measured from the original press.
	 */
	protected void pointerDragged(int x, int y) {
		int distX = x - pdX;
		int distY = y - pdY;
		if (Math.abs(distX) >= 10 || Math.abs(distY) >= 10) {
			if (GameLogic.gameState[0] == GAME_RUN
					&& GameLogic.menuState[0] == MENU_NULL) {
				for (int i = 0; i < touchData1[2].length; i++) {
					if (XUtils
							.isInRect(
									x,
									y,
									XUtils
											.getCoords(touchData1[2][i][0],
													touchData1[2][i][1]
															+ touchData1[2][i][3],
													touchData1[2][i][2],
													touchData1[2][i][3]))) {
						// Later matching regions overwrite earlier ones; if none matches,
						// pdKeyCode keeps its previous value, which is -100 until a drag hits a
						// region.
						pdKeyCode = touchData1[2][i][4];
					}
				}
				GameLogic.clearKey();
				// Called even when pdKeyCode is still -100; keyPressed then applies its usual
				// filter to -100.
				keyPressed(pdKeyCode);
			}
		}
		// Menu selection follows the finger through myDraggedUpdate whatever the distance moved.
		myDraggedUpdate(x, y);
		updateTouchUiCheck(x, y);
	}

	/**
	 * Decrements delaytime by one per call and stops at 0.
	 */
	public void updatePDdelaytime() {
		if (delaytime > 0) {
			delaytime--;
		}
	}

	/**
	 * Maps a press to a menu cell on the current screen and hands it to setCurrcursor. Each
	 * getSelectIndex call gives a grid origin, cell size, row count and column count. For example,
	 * (222,53,24,24,...,4,8) is 4 rows of 8 cells of 24 px, covering x 222 to 414 and y 53 to 149.
	 * Type 1 calls with confirmType 0 confirm on the first tap and with 1 only on a tap on the
	 * cell already selected; type 0 calls set the level page tab.
	 */
	public void touchSpot(int x, int y) {
		// Reset first so that a screen with no matching branch leaves buttonIndex at -1.
		buttonIndex = -1;
		System.out.println("soars暂停菜单"+buttonIndex);
		if (GameLogic.gameState[0] == GAME_RUN
				&& GameLogic.menuState[0] == MENU_PAUSE) {
			switch (Ui.menuLevel) {
			case 0:
				// Five rows of 116x30 from (242,65): a tap at (300,130) is row (130-65)/30 = 2 and
				// is confirmed at once.
				buttonIndex = this.getSelectIndex(242, 65, 116, 30, x, y, 5, 1);
				System.out.println("当前的索引值"+buttonIndex);
				this.setCurrcursor(1, buttonIndex, 0);
				System.out.println("当前的索引值"+buttonIndex);
				break;
			case 1:
				// This grid is tested only when the selected pause entry is 45; otherwise
				// buttonIndex stays -1.
				if (Ui.menuPauseOrder[Ui.buttonState[0]] == 45) {
					buttonIndex = this
							.getSelectIndex(280, 88, 80, 30, x, y, 5, 1);
					this.setCurrcursor(1, buttonIndex, 0);
				}
				break;
			}
		} else if (GameLogic.gameState[0] == GAME_RUN
				&& GameLogic.menuState[0] == MENU_GAMESYS) {
			// Two rows of three 58x40 cells from (236,130): a tap at (300,180) is column 1, row 1,
			// index 4.
			buttonIndex = this.getSelectIndex(236, 130, 58, 40, x, y, 2, 3);
			this.setCurrcursor(1, buttonIndex, 0);
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_OVER) {
			buttonIndex = this.getSelectIndex(263, 77, 117, 50, x, y, 2, 1);
			this.setCurrcursor(1, buttonIndex, 0);
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_GAMESYS) {
			switch (Ui.menuSystemOrder[Ui.buttonState[0]]) {
			case 22:
				switch (Ui.menuLevel) {
				case 1:
					buttonIndex = this.getSelectIndex(213, 0, 100, 90, x, y, 2,
							2);
					this.setCurrcursor(1, buttonIndex, 0);
					break;
				case 2:
					buttonIndex = this
							.getSelectIndex(223, 53, 24, 24, x, y, 4, 8);
					this.setCurrcursor(1, buttonIndex, 1);
					break;
				}
				break;
			case 23:
				switch (Ui.menuLevel) {
				case 1:
					// The 4x8 item grid and the row of page tabs above it do not overlap, so a tap
					// lands in at most one, and the other call gets -1 and does nothing.
					buttonIndex = this
							.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
					this.setCurrcursor(1, buttonIndex, 1);
					buttonIndex = this
							.getSelectIndex(239, 20, 53, 24, x, y, 1, 3);
					this.setCurrcursor(0, buttonIndex, 0);
					break;
				}
				break;
			case 24:
				buttonIndex = this.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
				this.setCurrcursor(1, buttonIndex, 1);
				break;
			case 25:
				buttonIndex = this.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
				this.setCurrcursor(1, buttonIndex, 1);
				break;
			case 35:
				buttonIndex = this.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
				this.setCurrcursor(1, buttonIndex, 1);
				buttonIndex = this.getSelectIndex(230, 20, 44, 24, x, y, 1, 4);
				this.setCurrcursor(0, buttonIndex, 0);
				break;
			}
		} else if (GameLogic.gameState[0] == GAME_RUN
				&& GameLogic.menuState[0] == MENU_NPC_WEAPON) {
			buttonIndex = this.getSelectIndex(283, 111, 70, 33, x, y, 3, 1);
			this.setCurrcursor(1, buttonIndex, 0);
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_WEAPON) {
			switch (Ui.buttonState[0]) {
			case 0:
				switch (Ui.menuLevel) {
				// The weapon page at level 1 is built from nine small grids whose local indices
				// are offset into one numbering from 0 to 19. The cells are 0, then 1 and 2, 3 to
				// 5, 6 and 7, 8 and 9, 10 to 14, 15, 16 to 18, and 19.
				case 1:
					buttonIndex = this.getSelectIndex(230, 22, 24, 24, x, y, 1,
							1);
					this.setCurrcursor(1, buttonIndex, 1);
					buttonIndex = this
							.getSelectIndex(300, 22, 36, 24, x, y, 1, 2);
					if (buttonIndex != -1)
						this.setCurrcursor(1, buttonIndex + 1, 1);
					buttonIndex = this
							.getSelectIndex(211, 54, 70, 24, x, y, 1, 3);
					if (buttonIndex != -1)
						this.setCurrcursor(1, buttonIndex + 3, 1);
					buttonIndex = this
							.getSelectIndex(226, 85, 37, 24, x, y, 1, 2);
					if (buttonIndex != -1)
						this.setCurrcursor(1, buttonIndex + 6, 1);
					buttonIndex = this
							.getSelectIndex(338, 86, 34, 24, x, y, 1, 2);
					if (buttonIndex != -1)
						this.setCurrcursor(1, buttonIndex + 8, 1);
					buttonIndex = this
							.getSelectIndex(226, 117, 37, 24, x, y, 1, 5);
					if (buttonIndex != -1)
						this.setCurrcursor(1, buttonIndex + 10, 1);
					buttonIndex = this
							.getSelectIndex(247, 147, 37, 24, x, y, 1, 1);
					if (buttonIndex != -1)
						this.setCurrcursor(1, buttonIndex + 15, 1);
					buttonIndex = this
							.getSelectIndex(300, 147, 37, 24, x, y, 1, 3);
					if (buttonIndex != -1)
						this.setCurrcursor(1, buttonIndex + 16, 1);
					buttonIndex = this
							.getSelectIndex(300, 182, 37, 24, x, y, 1, 1);
					if (buttonIndex != -1)
						this.setCurrcursor(1, buttonIndex + 19, 1);
					break;
				}
				break;
			case 1:
				switch (Ui.menuLevel) {
				case 1:
					buttonIndex = this
							.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
					this.setCurrcursor(1, buttonIndex, 1);
					break;
				case 2:
					// The socket grid has one or two rows depending on the chosen weapon's stone
					// count; any other count leaves buttonIndex at -1 from the reset, so
					// setCurrcursor does nothing.
					if (Player.weapon[Ui.chestOrder[Ui.buttonState[1]]].stone.length == 1)
						buttonIndex = this.getSelectIndex(222, 59, 40, 33, x,
								y, 1, 1);
					else if (Player.weapon[Ui.chestOrder[Ui.buttonState[1]]].stone.length == 2)
						buttonIndex = this.getSelectIndex(222, 59, 40, 33, x,
								y, 2, 1);
					this.setCurrcursor(1, buttonIndex, 0);
					break;
				case 3:
					buttonIndex = this
							.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
					this.setCurrcursor(1, buttonIndex, 1);
					break;
				}
				break;
			case 2:
				switch (Ui.menuLevel) {
				case 1:
					buttonIndex = this
							.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
					this.setCurrcursor(1, buttonIndex, 1);
					buttonIndex = this
							.getSelectIndex(230, 20, 44, 24, x, y, 1, 4);
					this.setCurrcursor(0, buttonIndex, 0);
					break;
				}
				break;
			}
		}
		else if (GameLogic.gameState[0] == GAME_RUN
				&& GameLogic.menuState[0] == MENU_NPC_STONE) {
			buttonIndex = this.getSelectIndex(283, 111, 70, 33, x, y, 3, 1);
			this.setCurrcursor(1, buttonIndex, 0);
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_STONE) {
			switch (Ui.buttonState[0]) {
			case 0:
				switch (Ui.menuLevel) {
				case 1:
					buttonIndex = this
							.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
					this.setCurrcursor(1, buttonIndex, 1);
					break;
				}
				break;
			case 1:
				switch (Ui.menuLevel) {
				case 1:
					buttonIndex = this
							.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
					this.setCurrcursor(1, buttonIndex, 1);
					break;
				}
				break;
			case 2:
				switch (Ui.menuLevel) {
				case 1:
					buttonIndex = this
							.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
					this.setCurrcursor(1, buttonIndex, 1);
					buttonIndex = this
							.getSelectIndex(230, 20, 44, 24, x, y, 1, 4);
					this.setCurrcursor(0, buttonIndex, 0);
					break;
				}
				break;
			}
		}
		else if (GameLogic.gameState[0] == GAME_RUN
				&& GameLogic.menuState[0] == MENU_NPC_GOODS) {
			buttonIndex = this.getSelectIndex(283, 122, 70, 40, x, y, 2, 1);
			this.setCurrcursor(1, buttonIndex, 0);
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_GOODS) {
			switch (Ui.buttonState[0]) {
			case 0:
				switch (Ui.menuLevel) {
				case 1:
					buttonIndex = this
							.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
					this.setCurrcursor(1, buttonIndex, 1);
					break;
				}
				break;
			case 1:
				switch (Ui.menuLevel) {
				case 1:
					buttonIndex = this
							.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
					this.setCurrcursor(1, buttonIndex, 1);
					buttonIndex = this
							.getSelectIndex(230, 20, 44, 24, x, y, 1, 4);
					this.setCurrcursor(0, buttonIndex, 0);
					break;
				}
				break;
			}
		} else if (GameLogic.gameState[0] == GAME_RUN
				&& GameLogic.menuState[0] == MENU_NPC_MATERIAL) {
			buttonIndex = this.getSelectIndex(283, 122, 70, 40, x, y, 2, 1);
			this.setCurrcursor(1, buttonIndex, 0);
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_MATERIAL) {
			switch (Ui.buttonState[0]) {
			case 0:
				switch (Ui.menuLevel) {
				case 1:
					buttonIndex = this
							.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
					this.setCurrcursor(1, buttonIndex, 1);
					break;
				}
				break;
			case 1:
				switch (Ui.menuLevel) {
				case 1:
					buttonIndex = this
							.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
					this.setCurrcursor(1, buttonIndex, 1);
					buttonIndex = this
							.getSelectIndex(230, 20, 44, 24, x, y, 1, 4);
					this.setCurrcursor(0, buttonIndex, 0);
					break;
				}
				break;
			}
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_CARRY) {
			// Eleven separate hotspot groups map to scene slots 1 to 17, and a slot is selectable
			// only when Map.sceneState[1] holds 1 for it. A tap at (40,180) lands in the first
			// group at column (40-30)/32 = 0 and so targets slot 1.
			buttonIndex = this.getSelectIndex(30, 167, 32, 36, x, y, 1, 3);
			if (buttonIndex != -1 && Map.sceneState[1][buttonIndex + 1] == 1) {
				this.setCurrcursor(1, buttonIndex + 1, 1);
			}
			buttonIndex = this.getSelectIndex(175, 106, 27, 29, x, y, 1, 1);
			if (buttonIndex != -1 && Map.sceneState[1][buttonIndex + 4] == 1) {
				this.setCurrcursor(1, buttonIndex + 4, 1);
			}
			buttonIndex = this.getSelectIndex(211, 88, 32, 34, x, y, 1, 1);
			if (buttonIndex != -1 && Map.sceneState[1][buttonIndex + 5] == 1) {
				this.setCurrcursor(1, buttonIndex + 5, 1);
			}
			buttonIndex = this.getSelectIndex(202, 124, 26, 26, x, y, 1, 1);
			if (buttonIndex != -1 && Map.sceneState[1][buttonIndex + 6] == 1) {
				this.setCurrcursor(1, buttonIndex + 6, 1);
			}
			buttonIndex = this.getSelectIndex(164, 210, 42, 35, x, y, 1, 2);
			if (buttonIndex != -1 && Map.sceneState[1][buttonIndex + 7] == 1) {
				this.setCurrcursor(1, buttonIndex + 7, 1);
			}
			buttonIndex = this.getSelectIndex(265, 160, 29, 25, x, y, 1, 2);
			if (buttonIndex != -1 && Map.sceneState[1][buttonIndex + 9] == 1) {
				this.setCurrcursor(1, buttonIndex + 9, 1);
			}
			buttonIndex = this.getSelectIndex(283, 131, 28, 29, x, y, 1, 2);
			if (buttonIndex != -1 && Map.sceneState[1][buttonIndex + 11] == 1) {
				this.setCurrcursor(1, buttonIndex + 11, 1);
			}
			buttonIndex = this.getSelectIndex(376, 102, 31, 24, x, y, 1, 1);
			if (buttonIndex != -1 && Map.sceneState[1][buttonIndex + 13] == 1) {
				this.setCurrcursor(1, buttonIndex + 13, 1);
			}
			buttonIndex = this.getSelectIndex(408, 117, 29, 28, x, y, 1, 1);
			if (buttonIndex != -1 && Map.sceneState[1][buttonIndex + 14] == 1) {
				this.setCurrcursor(1, buttonIndex + 14, 1);
			}
			buttonIndex = this.getSelectIndex(382, 144, 34, 25, x, y, 1, 1);
			if (buttonIndex != -1 && Map.sceneState[1][buttonIndex + 15] == 1) {
				this.setCurrcursor(1, buttonIndex + 15, 1);
			}
			buttonIndex = this.getSelectIndex(363, 203, 33, 41, x, y, 1, 2);
			if (buttonIndex != -1 && Map.sceneState[1][buttonIndex + 16] == 1) {
				this.setCurrcursor(1, buttonIndex + 16, 1);
			}
		}
	}

	/**
	 * Holds the soft key that setCurrcursor last sent as a confirm, -100 otherwise;
	 * releasedTouchSpot clears it on each release.
	 */
	public int confirmKey = -100;
	/**
	 * Result of the latest grid hit test, -1 for a miss; touchSpot and myDraggedUpdate overwrite
	 * it on each call.
	 */
	public int buttonIndex=-1;

	public void releasedTouchSpot(int x, int y) {
		confirmKey = -100;
	}

	/**
	 * Returns the cell under (tx,ty) in a grid at (x,y) of num rows and rip columns with w by h
	 * cells, or -1 outside it. Inside, the result works out to column + row * rip in each branch.
	 * For (222,53,24,24) with 4 rows of 8, a tap at (280,100) is column 58/24 = 2 and row 47/24 =
	 * 1, giving index 10.
	 */
	public int getSelectIndex(int x, int y, int w, int h, int tx, int ty,
			int num, int rip) {
		int _buttonIndex = -1;
		// The bounds are strict, so a tap exactly on any outer edge of the grid returns -1.
		if (tx < x + w * rip && tx > x && ty > y && ty < y + h * num) {
			int[] index = new int[2];
			if (tx > x) {
				index[0] = (tx - x) / w;
			} else if (tx < x) {
				index[0] = (x - tx) / w;
			}
			if (ty < y) {
				index[1] = (y - ty) / h;
			} else if (ty > y) {
				index[1] = (ty - y) / h;
			}
			// single row: column index; single column: row index; otherwise row-major cell index
			if (num == 1) {
				_buttonIndex = index[0];
			} else if (rip == 1) {
				_buttonIndex = index[1];
			}
			else if (index[0] == 0 && index[1] != 0) {
				_buttonIndex = index[0] + index[1] * rip;

			} else if (index[1] != 0 && index[0] != 0) {
				_buttonIndex = index[0] + index[1] * rip;
			}
			else if (index[0] == 0) {
				_buttonIndex = index[1];
			}
			else if (index[1] == 0) {
				_buttonIndex = index[0];
			}
		}
		return _buttonIndex;
	}

	/**
	 * Type 0 sets the level page. For type 1, confirmType 0 confirms at once with -6, confirmType
	 * 1 confirms only when the tapped item is already selected (a second tap), and 2 (drag) only
	 * moves the selection. Index -1 does nothing.
	 */
	public void setCurrcursor(int type, int buttonIndex, int confirmType) {
		if (buttonIndex != -1) {
			switch (type) {
			case 0:
				// Switches the level page tab, and Ui.setUi rebuilds the UI for the new page;
				// confirmType has no effect for this type.
				GameLogic.ui.levelPage = (byte) buttonIndex;
				Ui.setUi(GameLogic.ui, GameLogic.player);
				break;
			case 1:
				if (confirmType == 0) {
					// A confirm is simulated as a soft key press and release through this canvas's
					// own keyPressed and keyReleased, so it passes the same event and pause
					// filters as a real key.
					this.confirmKey = KEY_SOFTKEY1;
					this.keyPressed(confirmKey);
					this.keyReleased(confirmKey);
				} else {
					if (confirmType == 1) {
						// Compared before the selection is stored below; this order is what makes
						// a first tap only select and a second tap on the same cell confirm.
						if (Ui.buttonState[Ui.menuLevel] == (byte) buttonIndex) {
							this.confirmKey = KEY_SOFTKEY1;
							this.keyPressed(confirmKey);
							this.keyReleased(confirmKey);
						}
					}
				}
				// The help sub-page of the pause menu keeps its selection. Every other screen
				// stores buttonIndex in the current level's button state.
				if(GameLogic.gameState[0]==GAME_RUN
						&& GameLogic.menuState[0]==MENU_PAUSE && Ui.menuLevel==1&&Ui.menuPauseOrder[Ui.buttonState[0]]==2){
					System.out.println("特殊处理帮助界面2");
				}else{
					// Stores the tapped cell in the current level's button state and rebuilds the
					// UI; the byte cast wraps indices above 127.
					Ui.buttonState[Ui.menuLevel] = (byte) buttonIndex;
					Ui.setUi(GameLogic.ui, GameLogic.player);	
					System.out.println("特殊处理帮助界面");
				}
				break;
			}
		}
	}

	/**
	 * Drag version of touchSpot. It passes confirmType 2 throughout so that dragging only moves
	 * the selection and never confirms.
	 */
	protected void myDraggedUpdate(int x, int y) {
		buttonIndex = -1;
		if (GameLogic.gameState[0] == GAME_RUN
				&& GameLogic.menuState[0] == MENU_PAUSE) {
			switch (Ui.menuLevel) {
			case 0:
				// Some drag grids differ from touchSpot's: pause level 0 tests seven 80x30 rows
				// from (280,43) here against five 116x30 rows from (242,65) there, and level 1
				// here is not limited to pause entry 45.
				buttonIndex = this.getSelectIndex(280, 43, 80, 30, x, y, 7, 1);
				System.out.println("soarssfljfsldjfsldfjlksdjflksajfkl");
				this.setCurrcursor(1, buttonIndex, 2);
				System.out.println("soars\tfsdfsdfsdfsfsdfsdf");
				break;
			case 1:
				buttonIndex = this
						.getSelectIndex(280, 88, 80, 30, x, y, 5, 1);
				this.setCurrcursor(1, buttonIndex, 2);
				break;
			}
		} else if (GameLogic.gameState[0] == GAME_RUN
				&& GameLogic.menuState[0] == MENU_GAMESYS) {
			buttonIndex = this.getSelectIndex(236, 130, 58, 40, x, y, 2, 3);
			this.setCurrcursor(1, buttonIndex, 2);
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_OVER) {
			// The game-over grid here is two 75x30 rows from (84,87), while touchSpot uses two
			// 117x50 rows from (263,77).
			buttonIndex = this.getSelectIndex(84, 87, 75, 30, x, y, 2, 1);
			this.setCurrcursor(1, buttonIndex, 2);
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_GAMESYS) {
			switch (Ui.menuSystemOrder[Ui.buttonState[0]]) {
			case 22:
				switch (Ui.menuLevel) {
				case 1:
					buttonIndex = this.getSelectIndex(213, 0, 100, 90, x, y, 2,
							2);
					this.setCurrcursor(1, buttonIndex, 2);
					break;
				case 2:
					buttonIndex = this
							.getSelectIndex(223, 53, 24, 24, x, y, 4, 8);
					this.setCurrcursor(1, buttonIndex, 2);
					break;
				}
				break;
			case 23:
				switch (Ui.menuLevel) {
				case 1:
					buttonIndex = this
							.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
					this.setCurrcursor(1, buttonIndex, 2);
					buttonIndex = this
							.getSelectIndex(239, 20, 53, 24, x, y, 1, 3);
					// With confirmType 2, type 0 calls still switch the level page, so dragging
					// across the tabs changes pages.
					this.setCurrcursor(0, buttonIndex, 2);
					break;
				}
				break;
			case 24:
				buttonIndex = this.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
				this.setCurrcursor(1, buttonIndex, 2);
				break;
			case 25:
				buttonIndex = this.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
				this.setCurrcursor(1, buttonIndex, 2);
				break;
			case 35:
				buttonIndex = this.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
				this.setCurrcursor(1, buttonIndex, 2);
				buttonIndex = this.getSelectIndex(230, 20, 44, 24, x, y, 1, 4);
				this.setCurrcursor(0, buttonIndex, 2);
				break;
			}
		} else if (GameLogic.gameState[0] == GAME_RUN
				&& GameLogic.menuState[0] == MENU_NPC_WEAPON) {
			buttonIndex = this.getSelectIndex(283, 111, 70, 33, x, y, 3, 1);
			this.setCurrcursor(1, buttonIndex, 2);
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_WEAPON) {
			switch (Ui.buttonState[0]) {
			case 0:
				switch (Ui.menuLevel) {
				case 1:
					buttonIndex = this.getSelectIndex(230, 22, 24, 24, x, y, 1,
							1);
					this.setCurrcursor(1, buttonIndex, 2);
					buttonIndex = this
							.getSelectIndex(300, 22, 36, 24, x, y, 1, 2);
					if (buttonIndex != -1)
						this.setCurrcursor(1, buttonIndex + 1, 2);
					buttonIndex = this
							.getSelectIndex(211, 54, 70, 24, x, y, 1, 3);
					if (buttonIndex != -1)
						this.setCurrcursor(1, buttonIndex + 3, 2);
					buttonIndex = this
							.getSelectIndex(226, 85, 37, 24, x, y, 1, 2);
					if (buttonIndex != -1)
						this.setCurrcursor(1, buttonIndex + 6, 2);
					buttonIndex = this
							.getSelectIndex(338, 86, 34, 24, x, y, 1, 2);
					if (buttonIndex != -1)
						this.setCurrcursor(1, buttonIndex + 8, 2);
					buttonIndex = this
							.getSelectIndex(226, 117, 37, 24, x, y, 1, 5);
					if (buttonIndex != -1)
						this.setCurrcursor(1, buttonIndex + 10, 2);
					buttonIndex = this
							.getSelectIndex(247, 147, 37, 24, x, y, 1, 1);
					if (buttonIndex != -1)
						this.setCurrcursor(1, buttonIndex + 15, 2);
					buttonIndex = this
							.getSelectIndex(300, 147, 37, 24, x, y, 1, 3);
					if (buttonIndex != -1)
						this.setCurrcursor(1, buttonIndex + 16, 2);
					buttonIndex = this
							.getSelectIndex(300, 182, 37, 24, x, y, 1, 1);
					if (buttonIndex != -1)
						this.setCurrcursor(1, buttonIndex + 19, 2);
					break;
				}
				break;
			case 1:
				switch (Ui.menuLevel) {
				case 1:
					buttonIndex = this
							.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
					this.setCurrcursor(1, buttonIndex, 2);
					break;
				case 2:
					if (Player.weapon[Ui.chestOrder[Ui.buttonState[1]]].stone.length == 1)
						buttonIndex = this.getSelectIndex(222, 59, 40, 33, x,
								y, 1, 1);
					else if (Player.weapon[Ui.chestOrder[Ui.buttonState[1]]].stone.length == 2)
						buttonIndex = this.getSelectIndex(222, 59, 40, 33, x,
								y, 2, 1);
					this.setCurrcursor(1, buttonIndex, 2);
					break;
				case 3:
					buttonIndex = this
							.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
					this.setCurrcursor(1, buttonIndex, 2);
					break;
				}
				break;
			case 2:
				switch (Ui.menuLevel) {
				case 1:
					buttonIndex = this
							.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
					this.setCurrcursor(1, buttonIndex, 2);
					buttonIndex = this
							.getSelectIndex(230, 20, 44, 24, x, y, 1, 4);
					this.setCurrcursor(0, buttonIndex, 2);
					break;
				}
				break;
			}
		}
		else if (GameLogic.gameState[0] == GAME_RUN
				&& GameLogic.menuState[0] == MENU_NPC_STONE) {
			buttonIndex = this.getSelectIndex(283, 111, 70, 33, x, y, 3, 1);
			this.setCurrcursor(1, buttonIndex, 2);
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_STONE) {
			switch (Ui.buttonState[0]) {
			case 0:
				switch (Ui.menuLevel) {
				case 1:
					buttonIndex = this
							.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
					this.setCurrcursor(1, buttonIndex, 2);
					break;
				}
				break;
			case 1:
				switch (Ui.menuLevel) {
				case 1:
					buttonIndex = this
							.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
					this.setCurrcursor(1, buttonIndex, 2);
					break;
				}
				break;
			case 2:
				switch (Ui.menuLevel) {
				case 1:
					buttonIndex = this
							.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
					this.setCurrcursor(1, buttonIndex, 2);
					buttonIndex = this
							.getSelectIndex(230, 20, 44, 24, x, y, 1, 4);
					this.setCurrcursor(0, buttonIndex, 2);
					break;
				}
				break;
			}
		}
		else if (GameLogic.gameState[0] == GAME_RUN
				&& GameLogic.menuState[0] == MENU_NPC_GOODS) {
			buttonIndex = this.getSelectIndex(283, 122, 70, 40, x, y, 2, 1);
			this.setCurrcursor(1, buttonIndex, 2);
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_GOODS) {
			switch (Ui.buttonState[0]) {
			case 0:
				switch (Ui.menuLevel) {
				case 1:
					buttonIndex = this
							.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
					this.setCurrcursor(1, buttonIndex, 2);
					break;
				}
				break;
			case 1:
				switch (Ui.menuLevel) {
				case 1:
					buttonIndex = this
							.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
					this.setCurrcursor(1, buttonIndex, 2);
					buttonIndex = this
							.getSelectIndex(230, 20, 44, 24, x, y, 1, 4);
					this.setCurrcursor(0, buttonIndex, 2);
					break;
				}
				break;
			}
		} else if (GameLogic.gameState[0] == GAME_RUN
				&& GameLogic.menuState[0] == MENU_NPC_MATERIAL) {
			buttonIndex = this.getSelectIndex(283, 122, 70, 40, x, y, 2, 1);
			this.setCurrcursor(1, buttonIndex, 2);
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_NPC_MATERIAL) {
			switch (Ui.buttonState[0]) {
			case 0:
				switch (Ui.menuLevel) {
				case 1:
					buttonIndex = this
							.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
					this.setCurrcursor(1, buttonIndex, 2);
					break;
				}
				break;
			case 1:
				switch (Ui.menuLevel) {
				case 1:
					buttonIndex = this
							.getSelectIndex(222, 53, 24, 24, x, y, 4, 8);
					this.setCurrcursor(1, buttonIndex, 2);
					buttonIndex = this
							.getSelectIndex(230, 20, 44, 24, x, y, 1, 4);
					this.setCurrcursor(0, buttonIndex, 2);
					break;
				}
				break;
			}
		} else if (GameLogic.gameState[0] == GAME_MENU
				&& GameLogic.menuState[0] == MENU_CARRY) {
			// Same scene slot mapping and sceneState checks as the carry screen in touchSpot,
			// moving the selection only.
			buttonIndex = this.getSelectIndex(30, 167, 32, 36, x, y, 1, 3);
			if (buttonIndex != -1 && Map.sceneState[1][buttonIndex + 1] == 1) {
				this.setCurrcursor(1, buttonIndex + 1, 2);
			}
			buttonIndex = this.getSelectIndex(175, 106, 27, 29, x, y, 1, 1);
			if (buttonIndex != -1 && Map.sceneState[1][buttonIndex + 4] == 1) {
				this.setCurrcursor(1, buttonIndex + 4, 2);
			}
			buttonIndex = this.getSelectIndex(211, 88, 32, 34, x, y, 1, 1);
			if (buttonIndex != -1 && Map.sceneState[1][buttonIndex + 5] == 1) {
				this.setCurrcursor(1, buttonIndex + 5, 2);
			}
			buttonIndex = this.getSelectIndex(202, 124, 26, 26, x, y, 1, 1);
			if (buttonIndex != -1 && Map.sceneState[1][buttonIndex + 6] == 1) {
				this.setCurrcursor(1, buttonIndex + 6, 2);
			}
			buttonIndex = this.getSelectIndex(164, 210, 42, 35, x, y, 1, 2);
			if (buttonIndex != -1 && Map.sceneState[1][buttonIndex + 7] == 1) {
				this.setCurrcursor(1, buttonIndex + 7, 2);
			}
			buttonIndex = this.getSelectIndex(265, 160, 29, 25, x, y, 1, 2);
			if (buttonIndex != -1 && Map.sceneState[1][buttonIndex + 9] == 1) {
				this.setCurrcursor(1, buttonIndex + 9, 2);
			}
			buttonIndex = this.getSelectIndex(283, 131, 28, 29, x, y, 1, 2);
			if (buttonIndex != -1 && Map.sceneState[1][buttonIndex + 11] == 1) {
				this.setCurrcursor(1, buttonIndex + 11, 2);
			}
			buttonIndex = this.getSelectIndex(376, 102, 31, 24, x, y, 1, 1);
			if (buttonIndex != -1 && Map.sceneState[1][buttonIndex + 13] == 1) {
				this.setCurrcursor(1, buttonIndex + 13, 2);
			}
			buttonIndex = this.getSelectIndex(408, 117, 29, 28, x, y, 1, 1);
			if (buttonIndex != -1 && Map.sceneState[1][buttonIndex + 14] == 1) {
				this.setCurrcursor(1, buttonIndex + 14, 2);
			}
			buttonIndex = this.getSelectIndex(382, 144, 34, 25, x, y, 1, 1);
			if (buttonIndex != -1 && Map.sceneState[1][buttonIndex + 15] == 1) {
				this.setCurrcursor(1, buttonIndex + 15, 2);
			}
			buttonIndex = this.getSelectIndex(363, 203, 33, 41, x, y, 1, 2);
			if (buttonIndex != -1 && Map.sceneState[1][buttonIndex + 16] == 1) {
				this.setCurrcursor(1, buttonIndex + 16, 2);
			}
		}
	}

	/**
	 * Keeps touchKeyState in step with the finger. While pressed in plain play, each of the twelve
	 * gameplay regions is set to 1 if it contains the point and 0 otherwise. In other states
	 * nothing changes while pressed. On release isKeyPre is already false, so a fresh zeroed array
	 * replaces the old one.
	 */
	public void updateTouchUiCheck(int x, int y) {
		if (isKeyPre) {
			// mark which on-screen buttons are currently held
			if (GameLogic.gameState[0] == GAME_RUN && GameLogic.menuState[0] == MENU_NULL) {
				for (int i = 0; i < touchData1[2].length; i++) {
					if (XUtils
							.isInRect(
									x,
									y,
									XUtils
											.getCoords(touchData1[2][i][0],
													touchData1[2][i][1]
															+ touchData1[2][i][3],
													touchData1[2][i][2],
													touchData1[2][i][3]))) {
						touchKeyState[i] = 1;
					} else {
						touchKeyState[i] = 0;
					}
				}
				return;
			}
		} else {
			touchKeyState = new int[12];
		}
	}
}
