package com.telrivel;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's menus, HUD and text layer. Every screen is a Ui in GameData.uiMenu, uiState or uiSms,
 * and all calls are static with the Ui first, as in Origin.
 */
public class Ui extends Origin implements GameCons {
	/** One page of a screen's text. */
	public static class UiData {
		public String[] content;
	}

	public UiData[] curUd;
	public byte levelPage;

	public static int menuLevel = 0;
	public static byte[] buttonState = new byte[8];
	public static short[] menuMainOrder;
	public static short[] menuPauseOrder;
	public static short[] menuSystemOrder;
	public static short[] chestOrder = new short[32];
	public static byte[] taskComplete = new byte[32];
	public static short[] taskNum = new short[32];
	public static int[][] taskData = new int[32][15];
	public static byte taskBeShowId = -1;
	public static byte ID = -1;
	public static int[] dialogData = new int[4];
	public static byte[][] mapLimit = new byte[37][2];
	public static String[] sceneName = MyString.sceneName;
	public static String[][] npcName = MyString.npcName;
	public static int stringMoreLineBegin = 0;
	public static int stringMoreLineLength = 50;

	public static void loadUiData() {
	}

	public static void setUiMenu(int mode, Player p, Actor[] npc) {
	}

	public static void releaseUi(Ui[] ui) {
	}

	public static void resetUi(Ui ui, Player p, int index) {
	}

	public static void resetMenu(Ui ui) {
	}

	public static void setUiType(Ui ui) {
	}

	public static void setUi(Ui ui, Player p) {
	}

	public static void updateUi(Ui ui, Player p) {
	}

	public static void drawUi(Ui ui, Player p, Graphics g, int camX, int camY) {
	}

	public static void drawStringUi(Ui ui, Player p, Graphics g, int camX, int camY) {
	}

	public static void drawStateUi(Ui ui, Player p, Graphics g, int camX, int camY, int type) {
	}

	public static void keyUiControl(Ui ui, Player p, Map m) {
	}

	public static boolean keyMenuButtonsProcess(short[] order, byte[] state, int index, int mode) {
		return false;
	}

	public static int drawStringMoreLine(Graphics g, String s, int color, int x, int y, int lineH,
			int w, int h, int p9, int p10, Font f, int begin, int len) {
		return 0;
	}

	public static void setGameSave(Ui ui, Player p) {
	}

	public static void setNpcMenu(Player p) {
	}

	public static int setNpcEvent(Actor[] npc, Player p, Map m) {
		return -1;
	}

	public static void updateNpcEffect(Actor[] npc, Map m) {
	}

	public static void setUiDialogCasing(int type, int row, String[][] s) {
	}

	public static void keyDialogCasing(String[][] s) {
	}

	public static void updateUiDialogCasing(String[][] s) {
	}

	public static void setUiTaskCasing(int task, int mode, Player p) {
	}

	public static void updateTaskState(int kind, int param, Player p, int n) {
	}

	public static void updateAllTaskState(Actor[] npc, Map m) {
	}

	public static int isDropTaskGoods(int enemyType) {
		return -1;
	}

	public static int getChestNoFill(int goods, Player p) {
		return 0;
	}

	public static void freshShopOrder(int shop) {
	}
}
