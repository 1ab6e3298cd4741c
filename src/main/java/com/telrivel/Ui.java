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
	/**
	 * Which screen this is: its slot in GameData.uiMenu, UI_TYPE_21 for uiState (the HUD and text
	 * layer) or UI_TYPE_22 for uiSms (the SMS screen).
	 */
	private byte uiType;

	public static int menuLevel = 0;
	public static byte[] buttonState = new byte[8];
	public static short[] menuMainOrder;
	/** The pause menu's entries: continue, the SMS shop, help, settings, back to the title. */
	public static short[] menuPauseOrder = { BUTTON_CONTINUE, BUTTON_SHOP, BUTTON_HELP, BUTTON_SETTINGS,
			BUTTON_MAIN_MENU };
	/** The system menu's 2x3 grid: status, equipment, goods, tasks, accessories, selling. */
	public static short[] menuSystemOrder = { BUTTON_MENU_STATE, BUTTON_MENU_WEAPON, BUTTON_MENU_GOODS,
			BUTTON_MENU_TASK, BUTTON_MENU_ADORN, BUTTON_GOODS_SALE };
	private static final String[] pauseWords = { "继续游戏", "商城", "帮助", "设置", "返回主菜单" };
	private static final String[] systemWords = { "状态", "装备", "物品", "任务", "饰品", "出售" };
	/** The tabs of the goods page, then of selling: goods, materials, (weapons,) stones. */
	private static final String[] tabWords = { "物品", "材料", "宝石", "物品", "材料", "武器", "宝石" };
	private static final String[] equipWords = { "左手武器", "右手武器", "使用", "数量：", "无", "金钱：" };
	/** The pause shop's goods 170..174 and the SMS points they buy. */
	private static final byte[] shopPoints = { 1, 4, 2, 3, 5 };
	/** Prices of the potions and scrolls 85..97; stones and materials follow a rule (goodsPrice). */
	private static final short[] goodsPrices = { 50, 150, 400, 300, 80, 120, 1000, 5000, 8000, 200, 400, 800, 300 };
	/**
	 * The choices of the shops (7,14) to (7,17): buy or sell goods, or materials; buy, combine or
	 * sell stones; produce a weapon, inlay a stone or sell.
	 */
	private static final short[][] shopChoices = { { BUTTON_GOODS_BUY, BUTTON_GOODS_SALE },
			{ BUTTON_GOODS_BUY, BUTTON_GOODS_SALE }, { BUTTON_STONE_BUY, BUTTON_STONE_COMBINE, BUTTON_GOODS_SALE },
			{ BUTTON_WEAPON_PRODUCE, BUTTON_STONE_LOAD, BUTTON_GOODS_SALE } };
	/** The merchants' NPC types, shop by shop: goods, materials, stones, the blacksmith. */
	private static final byte[] shopNpc = { 29, 31, 30, 28 };
	/** What the goods, materials and stones merchants sell in this scene; freshShopOrder fills it. */
	public static short[][] shopOrder = new short[3][32];
	/** The goods merchant's stock, the first goodsStockRank[rank] of it in a village of that rank. */
	private static final short[] goodsStock = { 85, 88, 89, 97, 86, 90, 94, 87, 95, 96 };
	private static final byte[] goodsStockRank = { 4, 7, 9, 10 };
	/** How many stones of a tier combine into one of the next. */
	private static final int COMBINE = 3;
	/**
	 * The blacksmith's recipes, a row for each weapon of the tree: the weapons it is made from
	 * (-1 none), then up to three materials and how many of each (-1 none). Its blueprint, goods
	 * 150 + the weapon, and its price in money are needed besides.
	 */
	private static final short[][] recipes = { { -1, -1, -1, 118, 3, 119, 1, -1, 0 },
			{ -1, -1, -1, 123, 5, 118, 3, -1, 0 }, { -1, -1, -1, 121, 5, 119, 3, -1, 0 },
			{ 0, -1, -1, 122, 5, 119, 5, -1, 0 }, { 1, -1, -1, 124, 5, 125, 5, -1, 0 },
			{ -1, -1, -1, 126, 3, 127, 3, -1, 0 }, { 3, -1, -1, 133, 5, 135, 5, -1, 0 },
			{ -1, -1, -1, 128, 5, 120, 3, -1, 0 }, { 2, -1, -1, 130, 5, 129, 3, -1, 0 },
			{ 5, -1, -1, 131, 3, 132, 1, -1, 0 }, { 6, -1, -1, 134, 5, 136, 5, -1, 0 },
			{ 7, -1, -1, 137, 5, 138, 3, -1, 0 }, { 4, -1, -1, 136, 5, 138, 3, -1, 0 },
			{ 8, -1, -1, 142, 3, 143, 1, -1, 0 }, { 9, -1, -1, 139, 3, 140, 1, -1, 0 },
			{ 10, -1, -1, 148, 3, 120, 10, -1, 0 }, { 12, -1, -1, 145, 5, 146, 3, 147, 1 },
			{ 13, -1, -1, 142, 5, 143, 3, 144, 1 }, { 14, -1, -1, 139, 5, 140, 3, 141, 1 },
			{ 16, 17, 18, 148, 5, 149, 1, -1, 0 } };
	/** The middle and top of each node of the weapon tree, where MainCanvas's touch set has them. */
	private static final short[][] treeNodes = { { 242, 22 }, { 318, 22 }, { 354, 22 }, { 246, 54 },
			{ 316, 54 }, { 386, 54 }, { 244, 85 }, { 281, 85 }, { 355, 86 }, { 389, 86 }, { 244, 117 },
			{ 281, 117 }, { 318, 117 }, { 355, 117 }, { 392, 117 }, { 265, 147 }, { 318, 147 }, { 355, 147 },
			{ 392, 147 }, { 318, 182 } };
	/** The weapon (its storage index) whose holes the inlay is at. */
	private static int inlayWeapon;
	public static short[] chestOrder = new short[32];
	public static byte[] taskComplete = new byte[32];
	public static short[] taskNum = new short[32];
	/** The kinds of task: kill, own goods, own a weapon, talk to someone, inlay a gem, finish tasks. */
	private static final int TASK_KILL = 1, TASK_GOODS = 2, TASK_WEAPON = 3, TASK_TALK = 4, TASK_INLAY = 5,
			TASK_COUNT = 6;
	/**
	 * The 32 tasks of MyString.taskName, a row each: [0] kind (TASK_KILL..TASK_COUNT), [1] and [2]
	 * the giver's scene (the first half's village of a mirrored pair) and NPC type, [3] and [4]
	 * where it is handed in, [5] the task that must be done first (-1 none), [6] the enemy type to
	 * kill, [7] the goods or weapon to own, [8] how many, [9] money and [10] EXP given, [11] a
	 * goods given (-1 none) and [12] how many, [13] the enemy that drops goods [7] while the task
	 * is taken (-1 none), [14] 1 when enemies to kill show the task arrow.
	 */
	public static int[][] taskData = {
			{ TASK_TALK, 2, 33, 2, 33, -1, -1, -1, 0, 100, 50, 32, 1, -1, 0 },
			{ TASK_TALK, 2, 33, 15, 43, 0, -1, -1, 0, 300, 200, -1, 0, -1, 0 },
			{ TASK_WEAPON, 2, 28, 2, 28, -1, -1, 1, 1, 200, 100, -1, 0, -1, 0 },
			{ TASK_TALK, 2, 37, 6, 40, -1, -1, -1, 0, 200, 150, 26, 1, -1, 0 },
			{ TASK_GOODS, 15, 44, 15, 44, -1, -1, 98, 50, 5000, 3000, 51, 1, -1, 0 },
			{ TASK_TALK, 6, 38, 11, 39, -1, -1, -1, 0, 300, 300, 29, 1, -1, 0 },
			{ TASK_GOODS, 6, 28, 6, 28, -1, -1, 118, 10, 300, 300, -1, 0, -1, 0 },
			{ TASK_INLAY, 6, 28, 6, 28, 6, -1, -1, 1, 400, 400, -1, 0, -1, 0 },
			{ TASK_GOODS, 6, 35, 6, 36, 12, -1, 129, 1, 500, 500, -1, 0, -1, 0 },
			{ TASK_KILL, 6, 38, 6, 38, 5, 10, -1, 10, 600, 600, 35, 1, -1, 1 },
			{ TASK_GOODS, 11, 39, 6, 38, 5, -1, 102, 1, 800, 800, 23, 1, 16, 0 },
			{ TASK_KILL, 11, 28, 11, 28, -1, 6, -1, 30, 800, 800, -1, 0, -1, 1 },
			{ TASK_KILL, 6, 41, 6, 41, -1, 9, -1, 5, 600, 600, -1, 0, -1, 1 },
			{ TASK_GOODS, 11, 37, 11, 37, -1, -1, 143, 1, 1000, 1000, -1, 0, -1, 0 },
			{ TASK_TALK, 11, 41, 15, 37, -1, -1, -1, 0, 800, 800, 38, 1, -1, 0 },
			{ TASK_GOODS, 15, 38, 15, 38, -1, -1, 99, 5, 1000, 1000, -1, 0, 4, 0 },
			{ TASK_GOODS, 15, 42, 15, 42, -1, -1, 134, 10, 1500, 1500, -1, 0, 17, 1 },
			{ TASK_GOODS, 15, 39, 15, 39, -1, -1, 135, 30, 1500, 1500, -1, 0, -1, 0 },
			{ TASK_KILL, 15, 43, 15, 43, 1, 13, -1, 10, 1500, 1500, -1, 0, -1, 1 },
			{ TASK_KILL, 15, 43, 15, 43, 18, 17, -1, 1, 2000, 2000, -1, 0, -1, 1 },
			{ TASK_KILL, 15, 43, 15, 43, 19, 22, -1, 1, 3000, 3000, 40, 1, -1, 0 },
			{ TASK_COUNT, 16, 32, 16, 32, -1, -1, -1, 19, 3000, 3000, -1, 0, -1, 0 },
			{ TASK_WEAPON, 16, 32, 16, 32, 21, -1, 10, 1, 3000, 3000, -1, 0, -1, 0 },
			{ TASK_TALK, 15, 44, 2, 33, 20, -1, -1, 0, 3000, 3000, -1, 0, -1, 0 },
			{ TASK_GOODS, 15, 28, 15, 28, -1, -1, 145, 3, 4000, 4000, -1, 0, -1, 0 },
			{ TASK_GOODS, 11, 28, 11, 28, -1, -1, 142, 3, 3000, 3000, -1, 0, -1, 0 },
			{ TASK_GOODS, 2, 28, 2, 28, -1, -1, 139, 3, 2000, 2000, -1, 0, -1, 0 },
			{ TASK_TALK, 2, 33, 35, 44, 23, -1, -1, 0, 5000, 5000, -1, 0, -1, 0 },
			{ TASK_WEAPON, 35, 44, 35, 44, 27, -1, 16, 1, 8000, 8000, 45, 1, -1, 0 },
			{ TASK_WEAPON, 35, 44, 35, 44, 27, -1, 17, 1, 8000, 8000, 43, 1, -1, 0 },
			{ TASK_WEAPON, 35, 44, 35, 44, 27, -1, 18, 1, 8000, 8000, -1, 0, -1, 0 },
			{ TASK_WEAPON, 35, 44, 35, 44, 30, -1, 19, 1, 10000, 10000, 46, 1, -1, 0 } };
	public static byte taskBeShowId = -1;
	public static byte ID = -1;
	public static int[] dialogData = new int[4];
	public static String[] sceneName = MyString.sceneName;
	public static String[][] npcName = MyString.npcName;
	public static int stringMoreLineBegin = 0;
	public static int stringMoreLineLength = 50;

	/** The uiMenu slots each mode of setUiMenu builds: 0 and 1 in game, 2 the title screens. */
	private static final byte[][] menuSlots = {
			{ UI_TYPE_0, UI_TYPE_1, UI_TYPE_2, UI_TYPE_3, UI_TYPE_4, UI_TYPE_5, UI_TYPE_6, UI_TYPE_7,
					UI_TYPE_8, UI_TYPE_9, UI_TYPE_11, UI_TYPE_12, UI_TYPE_17, UI_TYPE_18, UI_TYPE_20 },
			{ UI_TYPE_10, UI_TYPE_13, UI_TYPE_14, UI_TYPE_15, UI_TYPE_16, UI_TYPE_19 } };
	/** Words of the screens that MyString has no place for. */
	private static final String[] words = { "是否开启音乐？", "是", "否", "设置", "音乐", "帮助",
			"已有存档，开始新游戏将覆盖存档，是否继续？", "◀", "▶", "关", "升级", "获得饰品", "获得图纸",
			"角色死亡", "原地复活", "返回主菜单", "地图", " → ", "存盘成功！", "传送", "奖励：", "金  ", "经验", "购买", "合成", "生产", "镶嵌", "金钱", "元", "请稍候……", "购买失败！",
			"时间：", "击败：", "等级：", "存盘：", "难度：", "总分：", "最高：", "评价：" };
	/** The spots of the teleport map, scenes 1..17, where MainCanvas's touch set for 4/19 has them. */
	private static final short[][] carrySpots = { {}, { 30, 167 }, { 62, 167 }, { 94, 167 }, { 175, 106 },
			{ 211, 88 }, { 202, 124 }, { 164, 210 }, { 206, 210 }, { 265, 160 }, { 294, 160 }, { 283, 131 },
			{ 311, 131 }, { 376, 102 }, { 408, 117 }, { 382, 144 }, { 363, 203 }, { 396, 203 } };
	/** A notice of the text layer, such as the result of using an item, and its time left. */
	static String message;
	private static int messageTime;
	/** Each scene's extent in rooms on the menu map, {height, width}, as its roominfo lays it out. */
	public static byte[][] mapLimit = { { 1, 18 }, { 3, 22 }, { 1, 4 }, { 3, 36 }, { 1, 26 }, { 1, 13 },
			{ 1, 4 }, { 3, 42 }, { 3, 34 }, { 1, 14 }, { 1, 23 }, { 1, 4 }, { 1, 15 }, { 3, 33 }, { 3, 28 },
			{ 1, 4 }, { 2, 35 }, { 6, 16 }, { 6, 22 }, { 1, 4 }, { 5, 29 }, { 7, 18 }, { 1, 19 }, { 1, 4 },
			{ 1, 22 }, { 1, 14 }, { 5, 22 }, { 5, 19 }, { 1, 4 }, { 1, 9 }, { 1, 32 }, { 7, 26 }, { 1, 4 },
			{ 3, 38 }, { 2, 25 }, { 2, 37 }, { 5, 25 } };
	/** The tick of the save screen at which the game is saved. */
	private static final int SAVE_TICK = 10;
	/** The two entries of the death screen: revive in place, back to the title. */
	private static final short[] overOrder = { 0, 1 };
	/** The controls, page 0 of the help; GameLogic rewrites line 5 each time the help opens. */
	private static final String[] controls = { "“上”：跳跃，空中可以连跳", "“下”：防御，连按两下小跳",
			"“左”“右”：移动", "“1”“3”：向左、向右跳", "“闪”：冲刺（“7”向左，“9”向右）",
			"“攻”：攻击 按住为蓄力", "“0”：地图  左软键：暂停  右软键：系统" };
	/** The help's pages, the controls then the tips; loadUiData makes them. */
	private static String[][] helpPages;
	/** Colours of MyString's codes #1 (enemy), #2 (place or item) and #3 (person). */
	private static final int[] codeColors = { 0, 0xff5040, 0x40c8ff, 0xffd040 };

	private Ui(int uiType) {
		this.uiType = (byte) uiType;
		effData = new short[8][10];
		effOrder = new short[8];
		// -1 marks a free effect slot.
		XUtils.clearData(effOrder, (short) -1);
	}

	/** The help's pages: the controls, then the loading tips seven to a page. */
	public static void loadUiData() {
		String[] tips = MyString.tips;
		// The tips fill pages of seven, rounded up, after the controls page. For example, 15 tips
		// give 1 + 21 / 7 = 4 pages, of 7, 7 and 1 tips; with no tips there is only the controls
		// page.
		helpPages = new String[1 + (tips.length + 6) / 7][];
		helpPages[0] = controls;
		for (int i = 1; i < helpPages.length; i++) {
			// The last page takes what is left, so no page is empty.
			helpPages[i] = new String[Math.min(7, tips.length - (i - 1) * 7)];
			System.arraycopy(tips, (i - 1) * 7, helpPages[i], 0, helpPages[i].length);
		}
	}

	/**
	 * Builds the screens of a mode that are not there yet: mode 2 the title's, mode 3 uiState and
	 * uiSms, modes 0 and 1 those of play. Player and npc may be null.
	 */
	public static void setUiMenu(int mode, Player p, Actor[] npc) {
		if (mode == 3) {
			if (GameData.uiState == null) {
				GameData.uiState = new Ui(UI_TYPE_21);
			}
			if (GameData.uiSms == null) {
				GameData.uiSms = new Ui(UI_TYPE_22);
			}
			return;
		}
		byte[] slots = menuSlots[mode == 2 ? 1 : 0];
		for (int i = 0; i < slots.length; i++) {
			// Only missing screens are built, so calling again keeps each screen's state.
			if (GameData.uiMenu[slots[i]] == null) {
				GameData.uiMenu[slots[i]] = new Ui(slots[i]);
			}
		}
	}

	/** Drops the menu screens; uiState and uiSms stay. */
	public static void releaseUi(Ui[] ui) {
		for (int i = 0; i < ui.length; i++) {
			ui[i] = null;
		}
	}

	/** Opens a screen at its top level with the cursor on index. */
	public static void resetUi(Ui ui, Player p, int index) {
		if (ui == null) {
			return;
		}
		resetMenu(ui);
		buttonState[0] = (byte) index;
		XUtils.clearData(ui.effOrder, (short) -1);
		if (ui.uiType == UI_TYPE_14 || ui.uiType == UI_TYPE_5) {
			ui.curUd = new UiData[helpPages.length];
			for (int i = 0; i < helpPages.length; i++) {
				ui.curUd[i] = new UiData();
				// Each opening gets a copy of the array, so changing a line of the open screen
				// never reaches helpPages or controls.
				ui.curUd[i].content = helpPages[i].clone();
			}
		}
		setUi(ui, p);
	}

	public static void resetMenu(Ui ui) {
		menuLevel = 0;
		XUtils.clearData(buttonState, (byte) 0);
		ui.levelPage = 0;
	}

	public static void setUiType(Ui ui) {
	}

	/**
	 * Brings the page of the system menu or a shop in line with the cursor and its tab: the ids its
	 * 4x8 grid shows.
	 */
	public static void setUi(Ui ui, Player p) {
		if (ui == null || ui.uiType > UI_TYPE_4 || menuLevel == 0 || p == null) {
			return;
		}
		// Every list ends at its first -1. gridCount and the grids rely on this clear, since most
		// lists are shorter than 32.
		XUtils.clearData(chestOrder, (short) -1);
		int n = 0, page = page(ui);
		if (page == BUTTON_GOODS_BUY || page == BUTTON_STONE_BUY) {
			// The shop's stock as freshShopOrder left it: shop uiType 1..3 reads row 0..2.
			System.arraycopy(shopOrder[ui.uiType - 1], 0, chestOrder, 0, chestOrder.length);
		} else if (page == BUTTON_STONE_COMBINE || page == BUTTON_STONE_LOAD && menuLevel >= 3) {
			// the stones owned: of the two lower tiers to combine, of all three to inlay
			for (int g = 52; g <= (page == BUTTON_STONE_COMBINE ? 71 : 81) && n < chestOrder.length; g++) {
				// The bound of 71 leaves out the top tier, which has nothing to combine into;
				// inlaying takes all three tiers, up to 81.
				if (Player.goodsCounts[g] > 0) {
					chestOrder[n++] = (short) g;
				}
			}
		} else if (page == BUTTON_MENU_TASK) {
			for (int t = 0; t < chestOrder.length; t++) {
				// Lists all 32 tasks whatever their state; the grid colours each one by
				// taskComplete.
				chestOrder[n++] = (short) t;
			}
		} else if (page == BUTTON_MENU_ADORN) {
			// Lists every accessory, owned or not, so each keeps its cell, and unowned ones are
			// drawn grey. n is not bounded here, so the accessory range must fit in 32 cells.
			for (int g = GOODS_SHIPIN_0; g <= GOODS_SHIPIN_END; g++) {
				chestOrder[n++] = (short) g;
			}
		} else if (page == BUTTON_MENU_WEAPON && menuLevel >= 2 && buttonState[1] >= 2) {
			// At level 2 the accessory slots (2 and 3) list the accessories owned. This branch
			// must stay before the general weapon branch below.
			for (int g = GOODS_SHIPIN_0; g <= GOODS_SHIPIN_END; g++) {
				// An unowned accessory writes -1 without moving n, and the next owned one
				// overwrites it, which leaves a packed list.
				chestOrder[n] = (short) (Player.goodsCounts[g] > 0 ? g : -1);
				n += Player.goodsCounts[g] > 0 ? 1 : 0;
			}
		} else if (page == BUTTON_MENU_WEAPON || page == BUTTON_STONE_LOAD || page == BUTTON_GOODS_SALE && ui.levelPage == 2) {
			// weapons: their storage indexes in the player's order
			for (int i = 0; i < p.weaponIndexOrder.length && p.weaponIndexOrder[i] >= 0; i++) {
				chestOrder[n++] = p.weaponIndexOrder[i];
			}
		} else if (page == BUTTON_MENU_GOODS || page == BUTTON_GOODS_SALE) {
			// Selling has four tabs. Its tab 3 (stones) maps to tab 2 here, and its tab 2
			// (weapons) is handled above.
			int tab = page == BUTTON_MENU_GOODS ? ui.levelPage : ui.levelPage == 3 ? 2 : ui.levelPage;
			// Tab 0 is goods 85..117, tab 1 is materials 118..149 and tab 2 is stones 52..81.
			int from = tab == 0 ? 85 : tab == 1 ? 118 : 52, to = tab == 0 ? 117 : tab == 1 ? 149 : 81;
			for (int g = from; g <= to && n < chestOrder.length; g++) {
				if (Player.goodsCounts[g] > 0) {
					chestOrder[n++] = (short) g;
				}
			}
		}
	}

	/** The goods id a grid cell shows: a weapon's storage index gives its type, else the id. */
	private static int cellGoods(int page, int id) {
		// Tasks have no goods. Weapons are listed by storage index, so their icon and name come
		// from weaponType.
		return page == BUTTON_MENU_TASK ? -1 : weaponGrid(page) ? Player.weapon[id].weaponType : id;
	}

	/** Whether the page's grid now lists weapons by storage index. */
	private static boolean weaponGrid(int page) {
		// For selling, this reads the tab of the open screen GameLogic.ui, not of a screen passed
		// in.
		return page == BUTTON_MENU_WEAPON && buttonState[1] < 2 || page == BUTTON_GOODS_SALE && GameLogic.ui.levelPage == 2
				|| page == BUTTON_STONE_LOAD && menuLevel < 3;
	}

	/** The page open: the system menu's entry or the shop's choice under the cursor of level 0. */
	private static int page(Ui ui) {
		// Valid for uiType 0..4 only: 0 is the system menu and 1..4 index shopChoices.
		return ui.uiType == UI_TYPE_0 ? menuSystemOrder[buttonState[0]] : shopChoices[ui.uiType - 1][buttonState[0]];
	}

	/** The level whose cursor is on the page's grid. */
	private static int gridLevel(int page) {
		// The equipment page's grid sits at level 2, under the four slots of level 1. The inlay's
		// stone list sits at level 3, under the holes.
		return page == BUTTON_MENU_WEAPON ? 2 : page == BUTTON_STONE_LOAD && menuLevel >= 3 ? 3 : 1;
	}

	/** What goods costs at a shop with the merchant discount of shiPinQuality[20]. */
	private static int buyPrice(Player p, int g) {
		// The price is multiplied before dividing so the discount keeps its precision: 400 at 90
		// gives 360.
		return goodsPrice(g) * p.shiPinQuality[20] / 100;
	}

	/** What goods costs at a shop; selling gives half of it. */
	private static int goodsPrice(int g) {
		if (g >= 52 && g <= 81) {
			// Stones come in tiers of ten ids, each tier four times the last: 52..61 cost 200,
			// 62..71 cost 800 and 72..81 cost 3200.
			return 200 << ((g - 52) / 10 * 2);
		}
		// Materials rise by 20 from 50, so 118 costs 50 and 149 costs 670. Anything else costs 0,
		// which the sale page refuses.
		return g >= 85 && g <= 97 ? goodsPrices[g - 85] : g >= 118 && g <= 149 ? 50 + (g - 118) * 20 : 0;
	}

	/** Plays the screen's effects; the open menu counts down its input lock, shortData[97]. */
	public static void updateUi(Ui ui, Player p) {
		if (ui == null) {
			return;
		}
		// The input lock counts down only for the open screen. keyOver and the popups ignore OK
		// until it reaches 0, so a key held from play does not pass them.
		if (ui == GameData.ui && GameData.shortData[97] > 0) {
			GameData.shortData[97]--;
		}
		// A notice lasts 25 updates of uiState. messageTime is counted down nowhere else, so
		// without those updates it never clears.
		if (ui == GameData.uiState && messageTime > 0) {
			messageTime--;
		}
		Origin.updateEffect(ui);
	}

	public static void drawUi(Ui ui, Player p, Graphics g, int camX, int camY) {
		if (ui == null) {
			return;
		}
		Font f = XUtils.fonts[0];
		switch (ui.uiType) {
		case UI_TYPE_10:
			MainCanvas.drawString(words[0], 320, 160, Graphics.HCENTER | Graphics.TOP, 0xffffff, f);
			drawSoftKeys(words[1], words[2]);
			break;
		case UI_TYPE_13:
			drawSettings(f);
			break;
		case UI_TYPE_14:
			drawHelp(ui, g, f);
			break;
		case UI_TYPE_5:
			drawPause(ui, g, f);
			break;
		case UI_TYPE_0:
		case UI_TYPE_1:
		case UI_TYPE_2:
		case UI_TYPE_3:
		case UI_TYPE_4:
			drawSystem(ui, p, g, f);
			break;
		case UI_TYPE_11: {
			// each value before and after: level, most blood, attack, defence
			String[] labels = { MyString.matchStr[1][0], MyString.matchStr[1][1], MyString.matchStr[5][0],
					MyString.matchStr[1][3] };
			drawPanel(words[10], 170, 80, 300, 200);
			for (int i = 0; i < 4; i++) {
				// Each label is cut at its first '#', which must be present or substring throws.
				String label = labels[i].substring(0, labels[i].indexOf('#'));
				// levelNote holds the four values before the level-up in 0..3 and the values after
				// it in 4..7.
				MainCanvas.drawString(label + Player.levelNote[i] + words[17] + Player.levelNote[i + 4], 200,
						130 + i * 32, Graphics.LEFT | Graphics.TOP, 0xffffff, f);
			}
			break;
		}
		case UI_TYPE_17: {
			int goods = GOODS_SHIPIN_0 + GameData.shortData[76];
			drawGoods(g, words[11], goods,
					MyString.matchString(MyString.matchStr[4][0], MyString.goodsGetCondition[goods - GOODS_SHIPIN_0], "", ""));
			break;
		}
		case UI_TYPE_20:
			drawGoods(g, words[12], GameData.shortData[101], "");
			break;
		case UI_TYPE_12:
			// over black: the two entries in the rows of touchSpot (263,77), 117x50 each
			MainCanvas.drawString(words[13], 320, 30, Graphics.HCENTER | Graphics.TOP, 0xff6050, f);
			for (int i = 0; i < overOrder.length; i++) {
				boolean on = buttonState[0] == i;
				MainCanvas.fillRect(263, 79 + i * 50, 117, 46, on ? 0xe0b040 : 0x402818);
				MainCanvas.drawString(words[14 + i], 321, 102 + i * 50 - f.getHeight() / 2,
						Graphics.HCENTER | Graphics.TOP, on ? 0x301000 : 0xffffff, f);
			}
			break;
		case UI_TYPE_7: {
			// the frame under Map.drawMenuMap's rooms, the scene, its boss and how much is explored
			int scene = Map.getSceneId(GameData.map);
			drawPanel(words[16], 10, 40, 620, 290);
			MainCanvas.drawString(sceneName[scene], 30, 70, Graphics.LEFT | Graphics.TOP, 0xffea7d, f);
			MainCanvas.drawString(MyString.bossName[scene], 30, 270, Graphics.LEFT | Graphics.TOP, 0xff6050, f);
			MainCanvas.drawString(MyString.matchString(MyString.matchStr[5][10], String.valueOf(GameData.shortData[22]), "", ""),
					610, 270, Graphics.RIGHT | Graphics.TOP, 0xffffff, f);
			drawSoftKeys(MyString.otherStr[6][3], MyString.otherStr[6][2]);
			break;
		}
		case UI_TYPE_9:
			// 存盘中…… while it saves, then 存盘成功！ below it till setGameSave closes the screen
			drawPanel(MyString.otherStr[4][19], 170, 140, 300, 80);
			// The success line shows from tick 11 until the screen closes at tick 30.
			if (GameData.shortData[58] > SAVE_TICK) {
				MainCanvas.drawString(words[18], 320, 185, Graphics.HCENTER | Graphics.TOP, 0xffffff, f);
			}
			break;
		case UI_TYPE_8:
			drawCarry(f);
			break;
		case UI_TYPE_6: {
			// the task box: name and state, description, goal, and what it gives
			int t = GameData.shortData[15];
			String d = MyString.taskDescription[t];
			// otherStr[1] is indexed by the task state 0..3.
			drawPanel(MyString.taskName[t] + MyString.otherStr[1][taskComplete[t]], 80, 60, 480, 230);
			drawStringMoreLine(g, d, 0xffffff, 100, 95, f.getHeight(), 440, 90, 0, 0, f, 0, d.length());
			MainCanvas.drawString(taskGoal(t), 100, 190, Graphics.LEFT | Graphics.TOP, 0x40c8ff, f);
			MainCanvas.drawString(words[20] + taskData[t][9] + words[21] + taskData[t][10] + words[22]
					+ (taskData[t][11] < 0 ? "" : " " + MyString.goodsName[taskData[t][11]]), 100, 225,
					Graphics.LEFT | Graphics.TOP, 0xffd040, f);
			drawSoftKeys(MyString.otherStr[6][3], "");
			break;
		}
		case UI_TYPE_22: {
			// the purchase of the SMS point: its name, what it is, its price, and how it went
			SmsSender s = GameData.sms;
			String d = MyString.goodsDescription[170];
			int state = SmsSender.sendState;
			drawPanel(SmsSender.name(s.index), 120, 70, 400, 220);
			drawStringMoreLine(g, d, 0xffffff, 140, 110, f.getHeight(), 360, 60, 0, 0, f, 0, d.length());
			// Converts fen to yuan by integer division: 600 gives 6.
			MainCanvas.drawString(MyString.matchString(MyString.matchStr[4][2], SmsSender.prices[s.index] / 100 + words[28], "", ""),
					140, 180, Graphics.LEFT | Graphics.TOP, 0xffd040, f);
			// Nothing is shown under the price while asking; after that it shows waiting, bought
			// or failed.
			MainCanvas.drawString(state == 1 ? words[29] : state == 2 ? MyString.otherStr[4][6] : state == 3 ? words[30] : "",
					320, 230, Graphics.HCENTER | Graphics.TOP, 0xffffff, f);
			// There is no OK once the payment starts, and no cancel while it runs, matching
			// keyMenuSms.
			drawSoftKeys(state == 0 ? MyString.otherStr[6][3] : "", state == 1 ? "" : MyString.otherStr[6][2]);
			break;
		}
		case UI_TYPE_18:
			drawScore(g, f);
			break;
		case UI_TYPE_19: {
			// the difficulties, those above gameDifficultMax 未开启
			drawPanel("", 232, 80, 176, 150);
			for (int i = 0; i < 3; i++) {
				// Entries above gameDifficultMax carry the locked note, and keyDifficulty ignores
				// them.
				drawRow(MyString.matchStr[10][1 + i] + (i > GameData.gameDifficultMax ? "（" + MyString.otherStr[3][0] + "）" : ""), 242, 100 + i * 40,
						156, 40, buttonState[0] == i);
			}
			drawSoftKeys(MyString.otherStr[6][3], MyString.otherStr[6][2]);
			break;
		}
		case UI_TYPE_16:
			// over the title: the box, its question, and its buttons where touch set 7 has them
			MainCanvas.fillRect(120, 90, 400, 160, 0x2a1a10);
			MainCanvas.drawRect(120, 90, 400, 160, 0xe0b040);
			drawStringMoreLine(g, words[6], 0xffffff, 140, 120, f.getHeight(), 360, 60, 0, 0, f, 0, words[6].length());
			drawButton(MyString.otherStr[6][3], 168, 200);
			drawButton(MyString.otherStr[6][2], 385, 200);
			break;
		}
	}

	/**
	 * The score of the cleared game (GameLogic.updateGameScore): each part with what it counted,
	 * the difficulty and its multiplier, the total, the best total, the rank of MyString.scoreName
	 * that the total reaches, and what the next rank needs.
	 */
	private static void drawScore(Graphics g, Font f) {
		int[] s = GameData.gameScore;
		String[] m = MyString.matchStr[10];
		GameLogic.getResultTime(GameData.gameTime[1]);
		// The fifth count names the difficulty from s[4]. The sixth is blank, since the total has
		// no count.
		String[] counts = { GameData.gameTime[0] + ":" + GameData.times[1] + ":" + GameData.times[2],
				String.valueOf(GameData.shortDataRms[60]), String.valueOf(GameData.player.level[0]),
				String.valueOf(GameData.shortDataRms[61]), m[1 + s[4] - 1], "", "x" + s[4] };
		MainCanvas.fillRect(0, 0, 640, 360, 0);
		MainCanvas.drawString(MyString.otherStr[3][2], 320, 12, Graphics.HCENTER | Graphics.TOP, 0xe0b040, f);
		for (int i = 0; i < 6; i++) {
			int y = 50 + i * 30;
			MainCanvas.drawString(words[31 + i] + counts[i], 150, y, Graphics.LEFT | Graphics.TOP, 0xffffff, f);
			// Row 4 shows the multiplier in place of a score, and row 5, the total, is drawn in
			// gold.
			MainCanvas.drawString(i == 4 ? counts[6] : MyString.matchString(m[0], String.valueOf(s[i]), "", ""), 490, y,
					Graphics.RIGHT | Graphics.TOP, i == 5 ? 0xffd040 : 0xffffff, f);
		}
		MainCanvas.drawString(words[37] + MyString.matchString(m[0], String.valueOf(s[17]), "", "") + " " + m[1 + s[11]], 150, 230,
				Graphics.LEFT | Graphics.TOP, 0x40c8ff, f);
		int rank = 1;
		// Rank 1 is the highest. The loop moves down while the total is below a rank's threshold,
		// stopping at 9. Each score entry must be digits once 分 is removed, or parseInt throws.
		while (rank < 9 && s[5] < Integer.parseInt(MyString.score[rank].replace("分", ""))) {
			rank++;
		}
		MainCanvas.drawString(words[38] + MyString.scoreName[rank], 150, 260, Graphics.LEFT | Graphics.TOP, 0xffd040, f);
		// Only a rank below the top gets a hint about the rank above it.
		if (rank > 1) {
			String hint = MyString.matchString(m[4], MyString.score[rank - 1], String.valueOf(rank - 1), MyString.scoreName[rank - 1]);
			drawStringMoreLine(g, hint, 0xffffff, 60, 290, f.getHeight(), 520, 40, 0, 0, f, 0, hint.length());
		}
		drawSoftKeys(MyString.otherStr[6][3], "");
	}

	/** The music level as four blocks between the arrows that touch set 11 answers. */
	private static void drawSettings(Font f) {
		int level = MediaControl.getMediaLevel(MediaControl.MEDIA_BGM);
		MainCanvas.fillRect(0, 0, 640, 360, 0);
		MainCanvas.drawString(words[3], 320, 30, Graphics.HCENTER | Graphics.TOP, 0xffffff, f);
		MainCanvas.drawString(words[4], 320, 110, Graphics.HCENTER | Graphics.TOP, 0xffffff, f);
		MainCanvas.drawString(words[7], 243, 168, Graphics.HCENTER | Graphics.TOP, 0xe0b040, f);
		MainCanvas.drawString(words[8], 400, 168, Graphics.HCENTER | Graphics.TOP, 0xe0b040, f);
		for (int i = 0; i < 4; i++) {
			// Four blocks, lit up to the level; at level 0 words[9] is also written below them.
			MainCanvas.fillRect(296 + i * 14, 165, 10, 24, i < level ? 0xe0b040 : 0x504030);
		}
		if (level == 0) {
			MainCanvas.drawString(words[9], 320, 200, Graphics.HCENTER | Graphics.TOP, 0xffffff, f);
		}
		drawSoftKeys("", MyString.otherStr[6][2]);
	}

	/** A page of the help, and the page number between the arrows of touch set 12. */
	private static void drawHelp(Ui ui, Graphics g, Font f) {
		// levelPage must be below curUd.length; resetUi builds curUd only for the help and pause
		// screens.
		String[] lines = ui.curUd[ui.levelPage].content;
		MainCanvas.fillRect(0, 0, 640, 360, 0);
		MainCanvas.drawString(words[5], 320, 20, Graphics.HCENTER | Graphics.TOP, 0xffffff, f);
		for (int i = 0; i < lines.length; i++) {
			drawStringMoreLine(g, lines[i], 0xffffff, 40, 60 + i * 32, f.getHeight(), 560, 32, 0, 0, f, 0, lines[i].length());
		}
		MainCanvas.drawString(words[7], 253, 315, Graphics.HCENTER | Graphics.TOP, 0xe0b040, f);
		MainCanvas.drawString((ui.levelPage + 1) + "/" + ui.curUd.length, 320, 315, Graphics.HCENTER | Graphics.TOP, 0xffffff, f);
		MainCanvas.drawString(words[8], 385, 315, Graphics.HCENTER | Graphics.TOP, 0xe0b040, f);
		drawSoftKeys("", MyString.otherStr[6][2]);
	}

	/** A row of a list: its box, lit when the cursor is on it, and its word. */
	private static void drawRow(String word, int x, int y, int w, int h, boolean on) {
		Font f = XUtils.fonts[0];
		MainCanvas.fillRect(x, y, w, h - 2, on ? 0xe0b040 : 0x402818);
		MainCanvas.drawString(word, x + w / 2, y + (h - 2 - f.getHeight()) / 2, Graphics.HCENTER | Graphics.TOP,
				on ? 0x301000 : 0xffffff, f);
	}

	/**
	 * The pause menu: its list where touch set 13's rows are; at level 1 the help, the settings or
	 * the SMS shop's five goods with the chosen one's description.
	 */
	private static void drawPause(Ui ui, Graphics g, Font f) {
		if (menuLevel == 0) {
			drawPanel("", 232, 40, 136, 190);
			for (int i = 0; i < menuPauseOrder.length; i++) {
				drawRow(pauseWords[i], 242, 65 + i * 30, 116, 30, buttonState[0] == i);
			}
		} else if (menuPauseOrder[buttonState[0]] == BUTTON_HELP) {
			drawHelp(ui, g, f);
		} else if (menuPauseOrder[buttonState[0]] == BUTTON_SETTINGS) {
			drawSettings(f);
		} else {
			drawPanel(pauseWords[1], 150, 40, 340, 300);
			for (int i = 0; i < shopPoints.length; i++) {
				String name = MyString.goodsName[170 + i];
				// Only points 0 and 4 can be owned, so shop goods 171 (point 4) is the only entry
				// here that can carry the owned mark.
				drawRow(SmsSender.isSmsNeedShop(GameData.sms, shopPoints[i]) ? name : name + MyString.otherStr[0][0],
						260, 88 + i * 30, 120, 30, buttonState[1] == i);
			}
			// The descriptions of shop goods 170..174 follow the list's order.
			String d = MyString.goodsDescription[170 + buttonState[1]];
			drawStringMoreLine(g, d, 0xffffff, 170, 250, f.getHeight(), 300, 80, 0, 0, f, 0, d.length());
			drawSoftKeys(MyString.otherStr[6][3], MyString.otherStr[6][2]);
		}
	}

	/** An item's icon, the frame of its action in role 66, standing on (x, y) of the screen. */
	private static void drawIcon(Graphics g, int goods, int x, int y) {
		Origin.loadRes(66);
		Origin.drawOneFrame(66, 1, ResData.imageRole, ResData.roleImageIndex[66],
				Origin.resData[66].actionData[goods][0][1], x, 360 - y, 0, 0, g, 0, 0, 640, 360);
	}

	/**
	 * The system menu and the shops: at level 0 the menu's 2x3 grid or the shop's choices over
	 * play; deeper, on black, the page of the entry: its tabs, its 4x8 grid where MainCanvas's touch
	 * grid lies, and what the cursor is on.
	 */
	private static void drawSystem(Ui ui, Player p, Graphics g, Font f) {
		if (menuLevel == 0 && ui.uiType == UI_TYPE_0) {
			drawPanel("", 226, 105, 194, 100);
			for (int i = 0; i < menuSystemOrder.length; i++) {
				drawRow(systemWords[i], 236 + i % 3 * 58, 130 + i / 3 * 40, 56, 40, buttonState[0] == i);
			}
			return;
		}
		if (menuLevel == 0) {
			// the shop's choices in the rows of touch set 13, under the merchant's name
			short[] c = shopChoices[ui.uiType - 1];
			// Two choices take rows of 40 from y 122, three take rows of 33 from y 111, matching
			// where touch set 13 has them.
			int h = c.length == 2 ? 40 : 33, y = c.length == 2 ? 122 : 111;
			// npcName rows are indexed by NPC type - 28, and shopNpc gives this shop's merchant.
			drawPanel(npcName[Map.getSceneId(GameData.map)][shopNpc[ui.uiType - 1] - 28], 238, y - 36, 160, c.length * h + 46);
			for (int i = 0; i < c.length; i++) {
				drawRow(pageWord(c[i]), 283, y + i * h, 70, h, buttonState[0] == i);
			}
			return;
		}
		int page = page(ui);
		MainCanvas.drawString(ui.uiType == UI_TYPE_0 ? systemWords[buttonState[0]] : pageWord(page), 20, 4,
				Graphics.LEFT | Graphics.TOP, 0xe0b040, f);
		drawSoftKeys(MyString.otherStr[6][3], MyString.otherStr[6][2]);
		if (ui.uiType != UI_TYPE_0) {
			// Only the shops show the money.
			MainCanvas.drawString(equipWords[5] + p.money[0], 620, 4, Graphics.RIGHT | Graphics.TOP, 0xffd040, f);
		}
		if (page == BUTTON_WEAPON_PRODUCE) {
			drawTree(g, p, f);
			return;
		}
		// Holes are drawn at level 2, and at level 4 only when asking to remove a stone. Inserting
		// at level 4 falls through to the stone grid and its question.
		if (page == BUTTON_STONE_LOAD && (menuLevel == 2 || menuLevel == 4 && Player.weapon[inlayWeapon].stone[buttonState[2]] >= 0)) {
			// the weapon's holes in the rows of touch level 2, each with its stone or 无宝石
			Player.Weapon w = Player.weapon[inlayWeapon];
			for (int i = 0; i < w.stone.length; i++) {
				int y = 59 + i * 33;
				MainCanvas.fillRect(222, y, 40, 31, 0x2a1a10);
				if (w.stone[i] >= 0) {
					drawIcon(g, w.stone[i], 242, y + 27);
				}
				if (buttonState[2] == i) {
					MainCanvas.drawRect(222, y, 40, 31, 0xffffff);
				}
				MainCanvas.drawString(w.stone[i] >= 0 ? MyString.goodsName[w.stone[i]] : MyString.matchStr[3][3], 270, y + 6,
						Graphics.LEFT | Graphics.TOP, 0xffffff, f);
			}
			MainCanvas.drawString(MyString.goodsName[w.weaponType], 100, 160, Graphics.LEFT | Graphics.TOP, 0x40c8ff, f);
			if (menuLevel == 4) {
				drawQuestion(g, MyString.matchString(MyString.matchStr[3][4], MyString.goodsName[w.weaponType], "", "")
						+ MyString.matchString(MyString.matchStr[3][5], MyString.goodsName[w.stone[buttonState[2]]], "", ""));
			}
			return;
		}
		if (page == BUTTON_MENU_STATE) {
			String[] m = MyString.matchStr[1];
			// No weapon in the first hand counts as quality 0.
			int q = p.weaponIndex[0] >= 0 ? Player.weapon[p.weaponIndex[0]].quality : 0;
			// An exp[1] of 0 is divided as 1.
			String[] lines = { MyString.matchString(m[0], String.valueOf(p.level[0]), "", ""),
					MyString.matchString(m[1], String.valueOf(p.blood[0]), String.valueOf(p.blood[1]), ""),
					MyString.matchString(m[2], String.valueOf(p.exp[0]), String.valueOf(p.exp[0] * 100 / Math.max(1, p.exp[1])), ""),
					MyString.matchString(MyString.matchStr[5][0], String.valueOf(p.attack[0] + p.attack[1]), "", ""),
					MyString.matchString(m[3], String.valueOf(p.defence[0]), "", ""),
					MyString.matchString(m[4], MyString.weaponQualityName[q], "", ""), equipWords[5] + p.money[0] };
			for (int i = 0; i < lines.length; i++) {
				MainCanvas.drawString(lines[i], 200, 60 + i * 34, Graphics.LEFT | Graphics.TOP, 0xffffff, f);
			}
			return;
		}
		if (page == BUTTON_MENU_WEAPON && menuLevel == 1) {
			// weapon and accessory of each hand in the 2x2 of touch level 1
			for (int i = 0; i < 4; i++) {
				int x = 213 + i % 2 * 100, y = i / 2 * 90, id = i < 2 ? p.weaponIndex[i] : p.shipin[i - 2];
				// The accessory labels are the first five characters of matchStr[2][0] and [2][2],
				// which must be at least that long.
				drawRow(i < 2 ? equipWords[i] : MyString.matchStr[2][(i - 2) * 2].substring(0, 5), x + 2, y + 4, 96, 24,
						buttonState[1] == i);
				if (id >= 0) {
					int goods = i < 2 ? Player.weapon[id].weaponType : id;
					drawIcon(g, goods, x + 50, y + 60);
					MainCanvas.drawString(MyString.goodsName[goods], x + 50, y + 64, Graphics.HCENTER | Graphics.TOP, 0xffffff, f);
				}
			}
			return;
		}
		if (page == BUTTON_MENU_GOODS || page == BUTTON_GOODS_SALE) {
			// Goods has three tabs 53 px wide from x 239; selling has four tabs 44 px wide from x
			// 230, with its words starting at tabWords[3].
			int tabs = page == BUTTON_MENU_GOODS ? 3 : 4, x0 = page == BUTTON_MENU_GOODS ? 239 : 230;
			int w = page == BUTTON_MENU_GOODS ? 53 : 44;
			for (int i = 0; i < tabs; i++) {
				drawRow(tabWords[i + (tabs == 3 ? 0 : 3)], x0 + i * w, 20, w, 26, ui.levelPage == i);
			}
		}
		// the 4x8 grid and the cursor on it
		int level = gridLevel(page), cur = buttonState[level];
		for (int i = 0; i < chestOrder.length; i++) {
			int x = 222 + i % 8 * 24, y = 53 + i / 8 * 24, id = chestOrder[i];
			MainCanvas.fillRect(x, y, 23, 23, 0x2a1a10);
			if (id >= 0 && page == BUTTON_MENU_TASK) {
				// Task colours follow the state: not taken, taken, goal reached, done.
				MainCanvas.fillRect(x + 4, y + 4, 15, 15, new int[] { 0x504030, 0x40c8ff, 0xffd040, 0x40c040 }[taskComplete[id]]);
			} else if (id >= 0 && page == BUTTON_MENU_ADORN && Player.goodsCounts[id] == 0) {
				MainCanvas.fillRect(x + 4, y + 4, 15, 15, 0x606060);
			} else if (id >= 0) {
				drawIcon(g, cellGoods(page, id), x + 12, y + 22);
			}
		}
		// cur must stay below 32; keyGrid keeps it inside the grid.
		MainCanvas.drawRect(222 + cur % 8 * 24, 53 + cur / 8 * 24, 23, 23, 0xffffff);
		// An empty cell under the cursor shows nothing more.
		int id = chestOrder[cur];
		if (id < 0) {
			return;
		}
		// what the cursor is on
		String title, text, last = "";
		if (page == BUTTON_MENU_TASK) {
			title = MyString.taskName[id] + MyString.otherStr[1][taskComplete[id]];
			text = MyString.taskDescription[id];
			last = taskGoal(id);
		} else {
			int goods = cellGoods(page, id);
			// Weapons and accessories show no count.
			title = MyString.goodsName[goods] + (weaponGrid(page) || goods >= GOODS_SHIPIN_0 && goods <= GOODS_SHIPIN_END ? ""
					: " x" + Player.goodsCounts[goods]);
			text = MyString.goodsDescription[goods];
			// An unowned accessory shows how to win it, and the progress so far, in place of its
			// description.
			if (page == BUTTON_MENU_ADORN && Player.goodsCounts[id] == 0) {
				title = MyString.goodsName[goods];
				text = MyString.matchString(MyString.matchStr[4][0], MyString.goodsGetCondition[id - GOODS_SHIPIN_0], "", "");
				last = adornProgress(id, p);
			} else if (page == BUTTON_GOODS_SALE) {
				last = MyString.matchString(MyString.matchStr[4][2], String.valueOf(salePrice(id)), "", "");
			} else if (page == BUTTON_GOODS_BUY || page == BUTTON_STONE_BUY) {
				last = MyString.matchString(MyString.matchStr[4][2], String.valueOf(buyPrice(p, id)), "", "");
			} else if (page == BUTTON_STONE_COMBINE) {
				last = combineWords(id, 1);
			} else if (page == BUTTON_STONE_LOAD && weaponGrid(page)) {
				// the stones in its holes
				for (int i = 0; i < Player.weapon[id].stone.length; i++) {
					int stone = Player.weapon[id].stone[i];
					last += (stone >= 0 ? MyString.goodsName[stone] : MyString.matchStr[3][3]) + "  ";
				}
			}
		}
		MainCanvas.drawString(title, 100, 160, Graphics.LEFT | Graphics.TOP, 0x40c8ff, f);
		drawStringMoreLine(g, text, 0xffffff, 100, 165 + f.getHeight(), f.getHeight(), 440, 66, 0, 0, f, 0, text.length());
		MainCanvas.drawString(last, 100, 240, Graphics.LEFT | Graphics.TOP, 0xffd040, f);
		// The equipment page asks no question; the other pages ask from level 2 on.
		if (menuLevel >= 2 && page != BUTTON_MENU_WEAPON) {
			// the question of the deeper levels: use, track, inlay; how many, and for how much
			int n = buttonState[2];
			String[] m = MyString.matchStr[0];
			// At level 2 the question only gives the quantity; from level 3 on it also names what
			// is paid or gained.
			drawQuestion(g, page == BUTTON_MENU_GOODS ? equipWords[2] + MyString.goodsName[id] + "?"
					: page == BUTTON_MENU_TASK ? MyString.otherStr[2][1]
					: page == BUTTON_STONE_LOAD ? MyString.matchString(MyString.matchStr[3][6], MyString.goodsName[Player.weapon[inlayWeapon].weaponType], "", "")
							+ MyString.matchString(MyString.matchStr[3][5], MyString.goodsName[id], "", "")
					: menuLevel == 2 ? equipWords[3] + n
					: page == BUTTON_GOODS_SALE ? MyString.matchString(m[0], MyString.goodsName[cellGoods(page, id)], String.valueOf(n), "")
							+ "  " + MyString.matchString(m[1], String.valueOf(salePrice(id) * n), "", "")
					: page == BUTTON_STONE_COMBINE ? combineWords(id, n) + "  "
							+ MyString.matchString(MyString.matchStr[3][2], String.valueOf(combineFee(id) * n), "", "")
					: MyString.matchString(m[2], MyString.goodsName[id], String.valueOf(n), "") + "  "
							+ MyString.matchString(m[3], String.valueOf(buyPrice(p, id) * n), "", ""));
		}
	}

	/** The question of a page's deeper level, in a box above the soft keys. */
	private static void drawQuestion(Graphics g, String q) {
		Font f = XUtils.fonts[0];
		MainCanvas.fillRect(100, 264, 440, 56, 0x402818);
		MainCanvas.drawRect(100, 264, 440, 56, 0xe0b040);
		drawStringMoreLine(g, q, 0xffffff, 112, 270, f.getHeight(), 416, 48, 0, 0, f, 0, q.length());
	}

	/** The word of a shop's choice. */
	private static String pageWord(int page) {
		return page == BUTTON_GOODS_SALE ? systemWords[5] : page == BUTTON_STONE_COMBINE ? words[24]
				: page == BUTTON_WEAPON_PRODUCE ? words[25] : page == BUTTON_STONE_LOAD ? words[26] : words[23];
	}

	/** "要把 3n 个 stone 合成 n 个" of the next tier "?" */
	private static String combineWords(int stone, int n) {
		// For example, n 2 asks to combine 6 of the stone into 2 of stone + 10, the same place in
		// the next tier.
		return MyString.matchString(MyString.matchStr[3][0], String.valueOf(n * COMBINE), MyString.goodsName[stone], "")
				+ MyString.matchString(MyString.matchStr[3][1], String.valueOf(n), MyString.goodsName[stone + 10], "");
	}

	/** What combining into one stone of the next tier costs. */
	private static int combineFee(int stone) {
		// A quarter of one stone of the next tier: combining into 62 costs 800 / 4 = 200 for each
		// stone made.
		return goodsPrice(stone + 10) / 4;
	}

	/**
	 * The weapon tree: each node's weapon where touch set (4,17) has it, greyed while its
	 * blueprint is missing, the cursor's outlined; its name and attack and what it needs, each as
	 * "需要: # #/#"; at level 3 the question.
	 */
	private static void drawTree(Graphics g, Player p, Font f) {
		int w = buttonState[1];
		for (int i = 0; i < treeNodes.length; i++) {
			int x = treeNodes[i][0] - 12, y = treeNodes[i][1];
			MainCanvas.fillRect(x, y, 24, 24, 0x2a1a10);
			// A node is lit once its blueprint, GOODS_WEAPON_DIRECTION_0 + i, is owned.
			if (Player.goodsCounts[GOODS_WEAPON_DIRECTION_0 + i] > 0) {
				drawIcon(g, i, x + 12, y + 23);
			} else {
				MainCanvas.fillRect(x + 4, y + 4, 16, 16, 0x606060);
			}
			if (i == w) {
				MainCanvas.drawRect(x - 1, y - 1, 25, 25, 0xffffff);
			}
		}
		MainCanvas.drawString(MyString.goodsName[w], 20, 40, Graphics.LEFT | Graphics.TOP, 0x40c8ff, f);
		MainCanvas.drawString(MyString.goodsDescription[w], 20, 44 + f.getHeight(), Graphics.LEFT | Graphics.TOP, 0xffffff, f);
		short[] r = recipes[w];
		// Eight lines at most: the blueprint, three materials, three weapons and the money, laid
		// out two to a row.
		String[] need = new String[8];
		int n = 0;
		need[n++] = needWords(MyString.goodsName[GOODS_WEAPON_DIRECTION_0 + w], Player.goodsCounts[GOODS_WEAPON_DIRECTION_0 + w], 1);
		for (int i = 3; i < r.length; i += 2) {
			if (r[i] >= 0) {
				need[n++] = needWords(MyString.goodsName[r[i]], Player.goodsCounts[r[i]], r[i + 1]);
			}
		}
		for (int i = 0; i < 3; i++) {
			if (r[i] >= 0) {
				need[n++] = needWords(MyString.goodsName[r[i]], weapons(p, r[i]), 1);
			}
		}
		// A Weapon is built here only to read its price.
		need[n++] = needWords(words[27], p.money[0], new Player.Weapon(w).price);
		for (int i = 0; i < n; i++) {
			MainCanvas.drawString(need[i], 30 + i % 2 * 310, 214 + i / 2 * 26, Graphics.LEFT | Graphics.TOP, 0xffd040, f);
		}
		if (menuLevel == 3) {
			drawQuestion(g, words[25] + " " + MyString.goodsName[w] + "?");
		}
	}

	private static String needWords(String name, int have, int need) {
		return MyString.matchString(MyString.matchStr[0][4], name, String.valueOf(have), String.valueOf(need));
	}

	/** What one of the grid's items sells for: a weapon by its price and gems, goods at half. */
	private static int salePrice(int id) {
		if (weaponGrid(BUTTON_GOODS_SALE)) {
			Player.Weapon w = Player.weapon[id];
			// A weapon sells above its price by salePercent: a price of 1000 at 20 gives 1200.
			return w.price * (100 + w.salePercent) / 100;
		}
		// Goods fetch half the shop price, e.g. 150 gives 75.
		return goodsPrice(id) / 2;
	}

	/** The progress line of an accessory not yet won (Appendix C of the specification). */
	private static String adornProgress(int goods, Player p) {
		String[] m = MyString.matchStr[5];
		switch (goods) {
		case 21: case 22: case 44:
			return MyString.matchString(m[2], String.valueOf(p.level[0]), "", "");
		case 24: case 25:
			return MyString.matchString(m[3], String.valueOf(GameData.shortDataRms[51]), "", "");
		case 27: case 28:
			return MyString.matchString(m[4], String.valueOf(GameData.shortDataRms[goods == 27 ? 52 : 53]), "", "");
		case 30: case 31:
			return MyString.matchString(m[5], String.valueOf(GameData.shortDataRms[54]), "", "");
		case 33: case 34: case 50:
			return MyString.matchString(m[6], String.valueOf(GameData.gameTime[0]), String.valueOf(GameData.gameTime[1] / 750),
					String.valueOf(GameData.gameTime[1] % 750 / 12));
		case 36: case 41: case 42:
			return m[7];
		case 37:
			return MyString.matchString(m[8], String.valueOf(p.attack[0] + p.attack[1]), "", "");
		case 39:
			return MyString.matchString(m[9], String.valueOf(GameData.shortDataRms[56]), "", "");
		case 47:
			return MyString.matchString(m[10], String.valueOf(GameData.shortData[22]), "", "");
		case 48:
			return MyString.matchString(m[11], String.valueOf(GameData.shortDataRms[55]), "", "");
		case 49:
			return m[12];
		default:
			return m[1];
		}
	}

	/** The words of the left and the right soft key, in the corners below. */
	private static void drawSoftKeys(String left, String right) {
		Font f = XUtils.fonts[0];
		MainCanvas.drawString(left, 2, 360 - f.getHeight(), Graphics.LEFT | Graphics.TOP, 0xffffff, f);
		MainCanvas.drawString(right, 638, 360 - f.getHeight(), Graphics.RIGHT | Graphics.TOP, 0xffffff, f);
	}

	/** An 80x40 button with its word, in the colours of the title's entries. */
	private static void drawButton(String word, int x, int y) {
		Font f = XUtils.fonts[0];
		MainCanvas.fillRect(x, y, 80, 40, 0xe0b040);
		MainCanvas.drawString(word, x + 40, y + 20 - f.getHeight() / 2, Graphics.HCENTER | Graphics.TOP, 0x301000, f);
	}

	/** A box with a gold edge and its title at the top. */
	private static void drawPanel(String title, int x, int y, int w, int h) {
		MainCanvas.fillRect(x, y, w, h, 0x2a1a10);
		MainCanvas.drawRect(x, y, w, h, 0xe0b040);
		MainCanvas.drawString(title, x + w / 2, y + 8, Graphics.HCENTER | Graphics.TOP, 0xe0b040, XUtils.fonts[0]);
	}

	/** A won item: its icon (the frame of its action in role 66), name, description and a last line. */
	private static void drawGoods(Graphics g, String title, int goods, String last) {
		Font f = XUtils.fonts[0];
		drawPanel(title, 120, 70, 400, 220);
		Origin.loadRes(66);
		Origin.drawOneFrame(66, 1, ResData.imageRole, ResData.roleImageIndex[66],
				Origin.resData[66].actionData[goods][0][1], 170, 170, 0, 0, g, 0, 0, 640, 360);
		MainCanvas.drawString(MyString.goodsName[goods], 210, 140, Graphics.LEFT | Graphics.TOP, 0x40c8ff, f);
		String d = MyString.goodsDescription[goods];
		drawStringMoreLine(g, d, 0xffffff, 140, 190, f.getHeight(), 360, 60, 0, 0, f, 0, d.length());
		MainCanvas.drawString(last, 140, 255, Graphics.LEFT | Graphics.TOP, 0xffd040, f);
	}

	/** Spot k of the teleport map means scene k in the first half and its mirror 34-k in the second. */
	private static int carryScene(int spot) {
		// In the second half (shortDataRms[0] == 1), spots 1..16 map to their mirror, e.g. spot 2
		// to scene 32; spot 17 stays itself.
		return GameData.shortDataRms[0] == 1 && spot < 17 ? 34 - spot : spot;
	}

	/**
	 * The teleport map: the 17 spots, open ones gold (villages larger), the one here red, the
	 * cursor outlined; its scene's name below; at level 1 the question 确定传送至 and its buttons.
	 */
	private static void drawCarry(Font f) {
		drawPanel(words[19], 10, 40, 620, 290);
		int here = Map.getSceneId(GameData.map);
		for (int k = 1; k < carrySpots.length; k++) {
			// A scene of a single room gets the larger 24 px square.
			int scene = carryScene(k), size = Map.roomNum[scene] == 1 ? 24 : 16;
			int x = carrySpots[k][0] + 14 - size / 2, y = carrySpots[k][1] + 14 - size / 2;
			// Colour priority: the scene here is red, then open scenes are gold, else dark.
			MainCanvas.fillRect(x, y, size, size, scene == here ? 0xff4030 : Map.sceneState[1][scene] == 1 ? 0xe0b040 : 0x504030);
			if (buttonState[0] == k) {
				MainCanvas.drawRect(x - 3, y - 3, size + 6, size + 6, 0xffffff);
			}
		}
		MainCanvas.drawString(sceneName[carryScene(buttonState[0])], 320, 270, Graphics.HCENTER | Graphics.TOP, 0xffea7d, f);
		if (menuLevel == 1) {
			// The scene here gets otherStr[3][5] in place of the question.
			String q = carryScene(buttonState[0]) == here ? MyString.otherStr[3][5]
					: MyString.otherStr[1][4] + sceneName[carryScene(buttonState[0])];
			MainCanvas.fillRect(170, 130, 300, 100, 0x2a1a10);
			MainCanvas.drawRect(170, 130, 300, 100, 0xe0b040);
			MainCanvas.drawString(q, 320, 160, Graphics.HCENTER | Graphics.TOP, 0xffffff, f);
		}
		drawSoftKeys(MyString.otherStr[6][3], MyString.otherStr[6][2]);
	}

	/**
	 * The pickup notices of Player.setUiGameRunGetGoods, in play only: the three slots (21 the
	 * newest, drawn lowest) as boxes in the lower middle while their timers run.
	 */
	public static void drawStringUi(Ui ui, Player p, Graphics g, int camX, int camY) {
		if (p == null) {
			return;
		}
		Font f = XUtils.fonts[0];
		// The notice is drawn in every state; the dialog and the pickups only during play.
		if (messageTime > 0) {
			int w = f.stringWidth(message) + 24;
			MainCanvas.fillRect(320 - w / 2, 150, w, f.getHeight() + 12, 0x201008);
			MainCanvas.drawRect(320 - w / 2, 150, w, f.getHeight() + 12, 0xe0b040);
			MainCanvas.drawString(message, 320, 156, Graphics.HCENTER | Graphics.TOP, 0xffffff, f);
		}
		if (GameData.gameState[0] != GAME_RUN) {
			return;
		}
		if (dialogData[0] != 0) {
			// the dialog of script op 37: the speaker, then the line at dialogData[2] of its row
			String[] row = Event.flashString[dialogData[1]];
			MainCanvas.fillRect(20, 250, 600, 100, 0x2a1a10);
			MainCanvas.drawRect(20, 250, 600, 100, 0xe0b040);
			MainCanvas.drawString(row[0], 36, 258, Graphics.LEFT | Graphics.TOP, 0xffd040, f);
			drawStringMoreLine(g, row[dialogData[2]], 0xffffff, 36, 262 + f.getHeight(), f.getHeight(), 568, 60, 0, 0, f, 0,
					row[dialogData[2]].length());
		}
		int h = f.getHeight() + 6;
		for (int i = 0; i < 3; i++) {
			// Slot i keeps its timer at shortDataActor[19 + i], its goods at [22 + i] and its kind
			// at [28 + i]. A slot with an out-of-range value is skipped.
			int type = p.shortDataActor[28 + i], goods = p.shortDataActor[22 + i];
			if (p.shortDataActor[19 + i] <= 0 || type < 0 || type >= MyString.matchStr[9].length
					|| goods < 0 || goods >= MyString.goodsName.length) {
				continue;
			}
			String name = MyString.goodsName[goods];
			// The box is sized by the text without codes, since #2 and #0 are not drawn.
			String plain = MyString.matchString(MyString.matchStr[9][type], name, "", "");
			// the same text with the item's name in the colour of code #2
			String s = MyString.matchString(MyString.matchStr[9][type], "#2" + name + "#0", "", "");
			// Slot 2 sits lowest at y 250, and each earlier slot sits h + 2 higher.
			int w = f.stringWidth(plain) + 16, y = 250 - (2 - i) * (h + 2);
			MainCanvas.fillRect(320 - w / 2, y, w, h, 0x201008);
			MainCanvas.drawRect(320 - w / 2, y, w, h, 0xe0b040);
			// Kind 2 is drawn red.
			drawStringMoreLine(g, s, type == 2 ? 0xff8060 : 0xffffff, 328 - w / 2, y + 3, h, w, h, 0, 0, f, 0, s.length());
		}
	}

	/**
	 * Type 0 is the HUD: a strip along the top with the level, the blood bar and its numbers over
	 * the thin experience bar, the magic beans and the money, and below it the name and blood bar
	 * of the room's live boss. Type 1 (the touch pad) draws nothing.
	 */
	public static void drawStateUi(Ui ui, Player p, Graphics g, int camX, int camY, int type) {
		if (p == null || type != 0) {
			return;
		}
		Font f = XUtils.fonts[0];
		int fh = f.getHeight();
		MainCanvas.fillRect(0, 0, 640, 26, 0x180c08);
		MainCanvas.fillRect(0, 26, 640, 1, 0xe0b040);
		MainCanvas.drawString(MyString.matchString(MyString.matchStr[1][0], String.valueOf(p.level[0]), "", ""),
				4, 13 - fh / 2, Graphics.LEFT | Graphics.TOP, 0xffffff, f);
		// exp[1] is what the next level needs, exp[0] what is gathered towards it
		drawBar(96, 3, 200, 16, p.blood[0], p.blood[1], 0xd03030, 0x401010);
		drawBar(96, 21, 200, 3, p.exp[0], p.exp[1], 0x40c040, 0x103010);
		// Negative blood shows as 0.
		MainCanvas.drawString(Math.max(0, p.blood[0]) + "/" + p.blood[1], 196, 11 - fh / 2,
				Graphics.HCENTER | Graphics.TOP, 0xffffff, f);
		// One box per bean of the maximum, lit up to magic[0].
		for (int i = 0; i < p.magic[1]; i++) {
			MainCanvas.fillRect(306 + i * 14, 8, 10, 10, i < p.magic[0] ? 0x40a0ff : 0x203040);
			MainCanvas.drawRect(306 + i * 14, 8, 10, 10, 0x80c0ff);
		}
		String money = String.valueOf(p.money[0]);
		MainCanvas.drawString(money, 636, 13 - fh / 2, Graphics.RIGHT | Graphics.TOP, 0xffd040, f);
		MainCanvas.fillRect(622 - f.stringWidth(money), 8, 10, 10, 0xffd040);
		// the tracked task and its goal, under the strip at the right
		if (taskBeShowId >= 0 && (taskComplete[taskBeShowId] == 1 || taskComplete[taskBeShowId] == 2)) {
			// Only a task that is taken or has reached its goal is shown.
			MainCanvas.drawString(MyString.taskName[taskBeShowId] + " " + taskGoal(taskBeShowId), 636, 30,
					Graphics.RIGHT | Graphics.TOP, 0xffea7d, f);
		}
		// the boss last hit (shortData[7]) when it is a live boss, else the first live one
		int b = Enemy.isHaveBossAlive(GameData.enemy), t = GameData.shortData[7];
		if (b < 0) {
			return;
		}
		// A last-hit index that is out of range, gone or not a boss falls back to the first live
		// boss.
		if (t >= 0 && t < GameData.enemy.length && GameData.enemy[t] != null
				&& GameData.enemy[t].visible && GameData.enemy[t].isBoss) {
			b = t;
		}
		Enemy e = GameData.enemy[b];
		MainCanvas.fillRect(166, 30, 308, fh + 6, 0x180c08);
		drawBar(170, 33, 300, fh, e.blood[0], e.blood[1], 0xc02020, 0x401010);
		MainCanvas.drawRect(166, 30, 308, fh + 6, 0xe0b040);
		MainCanvas.drawString(e.enemyName, 320, 33, Graphics.HCENTER | Graphics.TOP, 0xffffff, f);
	}

	/** A bar of w by h filled to value of max. */
	private static void drawBar(int x, int y, int w, int h, int value, int max, int color, int back) {
		MainCanvas.fillRect(x, y, w, h, back);
		// The long keeps w * value from overflowing. value is clamped into 0..max, and a max of 0
		// is divided as 1. For example, 200 wide at 30 of 120 fills 50.
		MainCanvas.fillRect(x, y, (int) ((long) w * Math.max(0, Math.min(value, max)) / Math.max(1, max)), h, color);
	}

	public static void keyUiControl(Ui ui, Player p, Map m) {
		if (ui == null) {
			return;
		}
		switch (ui.uiType) {
		case UI_TYPE_10:
			keySoundRequest();
			break;
		case UI_TYPE_13:
			if (keySettings()) {
				GameLogic.setMenuState(GAME_MAIN, MENU_NULL);
			}
			break;
		case UI_TYPE_14:
			if (keyHelp(ui)) {
				GameLogic.setMenuState(GAME_MAIN, MENU_NULL);
			}
			break;
		case UI_TYPE_5:
			keyPause(ui);
			break;
		case UI_TYPE_0:
		case UI_TYPE_1:
		case UI_TYPE_2:
		case UI_TYPE_3:
		case UI_TYPE_4:
			keySystem(ui, p);
			break;
		case UI_TYPE_11:
		case UI_TYPE_17:
		case UI_TYPE_20:
			// Popups close on OK only once the input lock has run out.
			if (GameData.shortData[97] <= 0 && GameLogic.isKey(VK_OK)) {
				GameLogic.releaseKey(0);
				GameLogic.setMenuState(GAME_RUN, MENU_NULL);
			}
			break;
		case UI_TYPE_12:
			keyOver(p);
			break;
		case UI_TYPE_18:
			// the next difficulty opens, and the title
			if (GameLogic.isKey(VK_OK)) {
				GameLogic.releaseKey(0);
				// Opens the next difficulty, up to 2, and never lowers the maximum: clearing at 0
				// opens at least 1.
				GameData.gameDifficultMax = (byte) Math.max(GameData.gameDifficultMax, Math.min(2, GameData.gameDifficultCur + 1));
				GameLogic.savePlayerData();
				GameLogic.setMenuState(GAME_RETURN_MAIN, MENU_NULL);
			}
			break;
		case UI_TYPE_19:
			keyDifficulty();
			break;
		case UI_TYPE_8:
			keyCarry();
			break;
		case UI_TYPE_6:
			keyTask(p);
			break;
		case UI_TYPE_7:
			if (GameLogic.isKey(VK_OK) || GameLogic.isKey(VK_CANCEL)) {
				GameLogic.releaseKey(0);
				GameLogic.releaseKey(1);
				GameLogic.setMenuState(GAME_RUN, MENU_NULL);
			}
			break;
		}
	}

	/**
	 * The pause menu: up and down, OK on an entry (continue, the SMS shop, help, settings, back to
	 * the title through 4/40), cancel back to play; at level 1 cancel comes back to the list.
	 */
	private static void keyPause(Ui ui) {
		// A move returns before entry is used, so entry is current whenever it is read.
		int entry = menuPauseOrder[buttonState[0]];
		if (menuLevel == 0) {
			if (keyMenuButtonsProcess(menuPauseOrder, buttonState, 0, 2)) {
				return;
			}
			// Both keys are released so that the key that left the menu does not act in play.
			if (GameLogic.isKey(VK_CANCEL) || GameLogic.isKey(VK_OK) && entry == BUTTON_CONTINUE) {
				GameLogic.releaseKey(0);
				GameLogic.releaseKey(1);
				GameLogic.setMenuState(GAME_RUN, MENU_NULL);
			} else if (GameLogic.isKey(VK_OK)) {
				GameLogic.releaseKey(0);
				if (entry == BUTTON_MAIN_MENU) {
					GameLogic.setMenuState(GAME_MENU, MENU_RETURN_MAIN);
				} else {
					// Other entries open level 1 at the first row and the first page.
					menuLevel = 1;
					buttonState[1] = 0;
					ui.levelPage = 0;
				}
			}
			return;
		}
		boolean back = false;
		if (entry == BUTTON_HELP) {
			back = keyHelp(ui);
		} else if (entry == BUTTON_SETTINGS) {
			back = keySettings();
		} else if (!keyMenuButtonsProcess(new short[shopPoints.length], buttonState, 1, 2)) {
			// a key is released only when pressed: a release also drops any key let go in this tick
			if (GameLogic.isKey(VK_OK)) {
				GameLogic.releaseKey(0);
				// setSms opens nothing for a point already bought. The list above moves over an
				// array of shopPoints' length, used only for its size.
				SmsSender.setSms(GameData.sms, shopPoints[buttonState[1]]);
			} else if (GameLogic.isKey(VK_CANCEL)) {
				GameLogic.releaseKey(1);
				back = true;
			}
		}
		if (back) {
			menuLevel = 0;
		}
	}

	/** Moves state[index] over a grid of cols columns holding count cells, without wrapping. */
	private static boolean keyGrid(int index, int cols, int count) {
		int step = GameLogic.isKey(VK_LEFT) ? -1 : GameLogic.isKey(VK_RIGHT) ? 1 : GameLogic.isKey(VK_UP) ? -cols : GameLogic.isKey(VK_DOWN) ? cols : 0;
		if (step == 0) {
			return false;
		}
		// Releases the four arrows (keys 3..6) so that one press moves one cell.
		for (int k = 3; k <= 6; k++) {
			GameLogic.releaseKey(k);
		}
		int to = buttonState[index] + step;
		// There is no wrap: a step past an edge or past count is dropped, but true is still
		// returned so that the caller does not treat the press as OK.
		if (to >= 0 && to < count) {
			buttonState[index] = (byte) to;
		}
		return true;
	}

	/** How many cells of chestOrder hold something. */
	private static int gridCount() {
		int n = 0;
		// Counts up to the first -1, which needs a packed list.
		while (n < chestOrder.length && chestOrder[n] >= 0) {
			n++;
		}
		return n;
	}

	/**
	 * The system menu and the shops: the menu's 2x3 grid or the shop's choices open a page in state
	 * 4 (4/10, 4/14..17), whose levels deepen with OK and come back with cancel, the last cancel
	 * to the grid or the choices and then to play.
	 */
	private static void keySystem(Ui ui, Player p) {
		if (menuLevel == 0) {
			if (ui.uiType == UI_TYPE_0 ? keyGrid(0, 3, menuSystemOrder.length)
					: keyMenuButtonsProcess(shopChoices[ui.uiType - 1], buttonState, 0, 2)) {
				return;
			}
			if (GameLogic.isKey(VK_CANCEL)) {
				GameLogic.releaseKey(1);
				GameLogic.setMenuState(GAME_RUN, MENU_NULL);
			} else if (GameLogic.isKey(VK_OK)) {
				GameLogic.releaseKey(0);
				menuLevel = 1;
				buttonState[1] = 0;
				ui.levelPage = 0;
				// Shops open states 14..17 for uiType 1..4.
				GameLogic.setMenuState(GAME_MENU, ui.uiType == UI_TYPE_0 ? 10 : 13 + ui.uiType);
				setUi(ui, p);
			}
			return;
		}
		int page = page(ui);
		if (GameLogic.isKey(VK_CANCEL)) {
			GameLogic.releaseKey(1);
			// production asks at level 3 and removing a stone at 4, straight from 1 and 2
			menuLevel = page == BUTTON_WEAPON_PRODUCE && menuLevel == 3 ? 1
					: page == BUTTON_STONE_LOAD && menuLevel == 4 && Player.weapon[inlayWeapon].stone[buttonState[2]] >= 0 ? 2
					: menuLevel - 1;
			if (menuLevel == 0) {
				GameLogic.setMenuState(-1, -1);
			}
			// The list is rebuilt, since what a page lists depends on menuLevel.
			setUi(ui, p);
			return;
		}
		if ((page == BUTTON_MENU_GOODS || page == BUTTON_GOODS_SALE) && menuLevel == 1
				&& (GameLogic.isKey(VK_NUM1) || GameLogic.isKey(VK_NUM3))) {
			// the tabs, with '1' and '3' as touch set 13 gives them
			int tabs = page == BUTTON_MENU_GOODS ? 3 : 4;
			// Moves one tab on or back with wrap: going back from 0 with 4 tabs gives (0 + 3) % 4
			// = 3.
			ui.levelPage = (byte) ((ui.levelPage + (GameLogic.isKey(VK_NUM3) ? 1 : tabs - 1)) % tabs);
			GameLogic.releaseKey(10);
			GameLogic.releaseKey(11);
			buttonState[1] = 0;
			setUi(ui, p);
			return;
		}
		if (page == BUTTON_MENU_WEAPON && menuLevel == 1) {
			if (!keyGrid(1, 2, 4) && GameLogic.isKey(VK_OK)) {
				GameLogic.releaseKey(0);
				menuLevel = 2;
				buttonState[2] = 0;
				setUi(ui, p);
			}
			return;
		}
		if (page == BUTTON_STONE_LOAD && menuLevel >= 2) {
			keyInlay(ui, p);
			return;
		}
		if (menuLevel == 2 && (page == BUTTON_GOODS_SALE || page == BUTTON_GOODS_BUY || page == BUTTON_STONE_BUY
				|| page == BUTTON_STONE_COMBINE)) {
			// the quantity: up or right one more, down or left one less
			int g = chestOrder[buttonState[1]];
			// The most is what is owned when selling (one for a weapon), what makes whole stones
			// when combining, and GOODS_MAX_BUY when buying.
			int most = page == BUTTON_GOODS_SALE ? weaponGrid(page) ? 1 : Player.goodsCounts[g]
					: page == BUTTON_STONE_COMBINE ? Player.goodsCounts[g] / COMBINE : GOODS_MAX_BUY;
			int step = GameLogic.isKey(VK_DOWN) || GameLogic.isKey(VK_LEFT) ? -1 : GameLogic.isKey(VK_UP) || GameLogic.isKey(VK_RIGHT) ? 1 : 0;
			if (step != 0) {
				for (int k = 3; k <= 6; k++) {
					GameLogic.releaseKey(k);
				}
				// The quantity is held in 1..min(most, GOODS_MAX_BUY) and never drops below 1.
				// Owning 2 stones to combine gives a most of 0, so the quantity stays 1 and
				// combine() then refuses it.
				buttonState[2] = (byte) Math.max(1, Math.min(Math.min(most, GOODS_MAX_BUY), buttonState[2] + step));
				return;
			}
		}
		int level = gridLevel(page);
		// Tasks and accessories move over all 32 cells, other grids only over gridCount();
		// production moves over the 20 nodes in one column.
		if (menuLevel == level && page != BUTTON_MENU_STATE && (page == BUTTON_WEAPON_PRODUCE ? keyGrid(1, 1, treeNodes.length)
				: keyGrid(level, 8, page == BUTTON_MENU_TASK || page == BUTTON_MENU_ADORN ? chestOrder.length : gridCount()))) {
			return;
		}
		if (!GameLogic.isKey(VK_OK)) {
			return;
		}
		GameLogic.releaseKey(0);
		int id = page == BUTTON_WEAPON_PRODUCE ? buttonState[1] : chestOrder[buttonState[level]];
		if (id < 0 && page != BUTTON_MENU_STATE) {
			return;
		}
		switch (page) {
		case BUTTON_MENU_WEAPON:
			equip(p, buttonState[1], id);
			menuLevel = 1;
			setUi(ui, p);
			break;
		case BUTTON_MENU_GOODS:
			// Only the goods tab can be used; materials and stones have no question.
			if (menuLevel == 1 && ui.levelPage == 0) {
				menuLevel = 2;
			} else if (menuLevel == 2) {
				useGoods(id, p);
				menuLevel = 1;
				setUi(ui, p);
			}
			break;
		case BUTTON_MENU_TASK:
			// Only a task taken or at its goal can be tracked, and choosing the one already
			// tracked gives a notice.
			if (menuLevel == 1 && (taskComplete[id] == 1 || taskComplete[id] == 2)) {
				if (taskBeShowId == id) {
					showMessage(MyString.otherStr[2][0]);
				} else {
					menuLevel = 2;
				}
			} else if (menuLevel == 2) {
				taskBeShowId = (byte) id;
				menuLevel = 1;
			}
			break;
		case BUTTON_GOODS_SALE:
			if (menuLevel == 1) {
				// Weapons in either hand cannot be sold, nor goods without a price.
				if (weaponGrid(page) && (id == p.weaponIndex[0] || id == p.weaponIndex[1])) {
					showMessage(MyString.otherStr[4][17]);
				} else if (!weaponGrid(page) && goodsPrice(id) == 0) {
					showMessage(MyString.matchStr[4][3]);
				} else {
					menuLevel = 2;
					buttonState[2] = 1;
				}
			} else if (menuLevel == 2) {
				menuLevel = 3;
			} else {
				sell(p, id, buttonState[2]);
				menuLevel = 1;
				// The cursor goes back to the first cell, since the list may have shrunk.
				buttonState[1] = 0;
				setUi(ui, p);
			}
			break;
		case BUTTON_GOODS_BUY:
		case BUTTON_STONE_BUY:
		case BUTTON_STONE_COMBINE:
			// the goods, how many, then the question
			if (menuLevel < 3) {
				// Entering the quantity starts it at 1; going on to the question keeps it.
				buttonState[2] = menuLevel == 1 ? 1 : buttonState[2];
				menuLevel++;
			} else {
				if (page == BUTTON_STONE_COMBINE) {
					combine(p, id, buttonState[2]);
				} else {
					buy(p, id, buttonState[2]);
				}
				menuLevel = 1;
				setUi(ui, p);
			}
			break;
		case BUTTON_WEAPON_PRODUCE:
			if (menuLevel == 3) {
				produce(p, id);
				menuLevel = 1;
			} else if (produceWant(p, id) != null) {
				showMessage(produceWant(p, id));
			} else {
				menuLevel = 3;
			}
			break;
		case BUTTON_STONE_LOAD:
			// the weapon, then its holes
			if (Player.weapon[id].stone.length == 0) {
				// A weapon with no holes cannot be inlaid.
				showMessage(MyString.otherStr[4][14]);
			} else {
				inlayWeapon = id;
				buttonState[2] = 0;
				menuLevel = 2;
			}
			break;
		}
	}

	/**
	 * The inlay from level 2: the weapon's holes; for an empty one the stones owned, then the
	 * question; for one that holds a stone the question of removing it. Then back to the holes.
	 */
	private static void keyInlay(Ui ui, Player p) {
		Player.Weapon w = Player.weapon[inlayWeapon];
		int hole = buttonState[2];
		// Holes move in one column, and the stone list moves in rows of 8 over what gridCount
		// finds.
		if (menuLevel == 2 ? keyGrid(2, 1, w.stone.length) : menuLevel == 3 && keyGrid(3, 8, gridCount())) {
			return;
		}
		if (!GameLogic.isKey(VK_OK)) {
			return;
		}
		GameLogic.releaseKey(0);
		String[] o4 = MyString.otherStr[4];
		// An empty hole lists the stones owned; a hole holding a stone goes straight to the remove
		// question.
		if (menuLevel == 2 && w.stone[hole] < 0) {
			menuLevel = 3;
			buttonState[3] = 0;
			setUi(ui, p);
			// With no stone owned the list is empty, and the level stays at the holes.
			if (chestOrder[0] < 0) {
				showMessage(MyString.matchStr[3][3]);
				menuLevel = 2;
			}
			return;
		}
		if (menuLevel < 4) {
			menuLevel = 4;
			return;
		}
		if (w.stone[hole] >= 0) {
			// Removing a stone needs room for it among the goods.
			if (getChestNoFill(w.stone[hole], p) == 0) {
				showMessage(o4[18]);
				return;
			}
			Player.goodsCounts[w.stone[hole]]++;
			w.stone[hole] = -1;
			showMessage(o4[13]);
		} else {
			// The stone comes from the cell under the level-3 cursor.
			w.stone[hole] = chestOrder[buttonState[3]];
			Player.goodsCounts[w.stone[hole]]--;
			showMessage(o4[12]);
		}
		// The weapon's quality follows its gems, and so does that of each hand holding it.
		Player.updateWeaponQuality(p, inlayWeapon);
		for (int hand = 0; hand < p.weaponIndex.length; hand++) {
			if (p.weaponIndex[hand] == inlayWeapon) {
				Player.updatePlayerWeaponQuality(p, hand);
			}
		}
		// Re-checks the inlay tasks, which count the gems held.
		updateTaskState(5, -1, p, 1);
		menuLevel = 2;
		setUi(ui, p);
	}

	/** Buys n of goods g: the money first, then the room for them. */
	private static void buy(Player p, int g, int n) {
		String[] o4 = MyString.otherStr[4];
		int total = buyPrice(p, g) * n;
		// Money is checked before room, so a player short of both is told about the money.
		if (p.money[0] < total) {
			showMessage(o4[7]);
		} else if (getChestNoFill(g, p) < n) {
			showMessage(o4[9]);
		} else {
			Player.loseMoney(p, total);
			Player.getProp(g, p, n);
			showMessage(o4[6]);
		}
	}

	/** Combines COMBINE * n stones into n of the next tier, for its fee. */
	private static void combine(Player p, int stone, int n) {
		String[] o4 = MyString.otherStr[4];
		int fee = combineFee(stone) * n;
		// Refusals come in this order: too few stones, too little money, then no room for the
		// result.
		if (Player.goodsCounts[stone] < n * COMBINE) {
			showMessage(o4[10]);
		} else if (p.money[0] < fee) {
			showMessage(o4[7]);
		} else if (getChestNoFill(stone + 10, p) < n) {
			showMessage(o4[18]);
		} else {
			Player.loseMoney(p, fee);
			Player.loseProp(1, stone, p, n * COMBINE);
			Player.getProp(stone + 10, p, n);
			showMessage(o4[11]);
		}
	}

	/** How many weapons of the type the player has. */
	private static int weapons(Player p, int type) {
		int n = 0;
		for (int i = 0; i < p.weaponIndexOrder.length && p.weaponIndexOrder[i] >= 0; i++) {
			n += Player.weapon[p.weaponIndexOrder[i]].weaponType == type ? 1 : 0;
		}
		return n;
	}

	/** The place in the player's order of an unequipped weapon of the type, or -1. */
	private static int freeWeapon(Player p, int type) {
		for (int i = 0; i < p.weaponIndexOrder.length && p.weaponIndexOrder[i] >= 0; i++) {
			int index = p.weaponIndexOrder[i];
			// Weapons in either hand are never taken by a recipe.
			if (Player.weapon[index].weaponType == type && index != p.weaponIndex[0] && index != p.weaponIndex[1]) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * What weapon w still wants before the blacksmith makes it, as its notice, or null: the
	 * blueprint, the materials and weapons of its recipe (unequipped), the money, a free slot.
	 */
	private static String produceWant(Player p, int w) {
		String[] o4 = MyString.otherStr[4], o5 = MyString.otherStr[5];
		short[] r = recipes[w];
		if (Player.goodsCounts[GOODS_WEAPON_DIRECTION_0 + w] == 0) {
			return o4[16];
		}
		for (int i = 0; i < r.length; i++) {
			// Columns 0..2 are weapon types, each needed once. Odd columns from 3 are materials,
			// with their count in the next column; -1 marks an unused one.
			if (i < 3 ? r[i] >= 0 && weapons(p, r[i]) == 0 : i % 2 == 1 && r[i] >= 0 && Player.goodsCounts[r[i]] < r[i + 1]) {
				return o4[10];
			}
		}
		for (int i = 0; i < 3; i++) {
			if (r[i] >= 0 && freeWeapon(p, r[i]) < 0) {
				return o5[8] + o5[9];
			}
		}
		if (p.money[0] < new Player.Weapon(w).price) {
			return o4[7];
		}
		// A recipe that uses up a weapon frees that weapon's slot, so only recipes that use none
		// need a free slot.
		return r[0] < 0 && getChestNoFill(w, p) == 0 ? o4[20] : null;
	}

	/** Makes weapon w of its recipe: the weapons, materials and money go, the weapon comes. */
	private static void produce(Player p, int w) {
		short[] r = recipes[w];
		// Call only after produceWant gave null. freeWeapon is asked again after each loss, so
		// each needed type finds its own unequipped weapon.
		for (int i = 0; i < 3; i++) {
			if (r[i] >= 0) {
				Player.loseProp(0, freeWeapon(p, r[i]), p, 1);
			}
		}
		for (int i = 3; i < r.length; i += 2) {
			if (r[i] >= 0) {
				Player.loseProp(1, r[i], p, r[i + 1]);
			}
		}
		Player.loseMoney(p, new Player.Weapon(w).price);
		Player.getProp(w, p, 1);
		showMessage(MyString.otherStr[5][6]);
	}

	/**
	 * Equips the grid's choice in slot (0, 1 the weapons of the two hands, 2, 3 the accessories);
	 * what the other hand holds gives 武器装备中！.
	 */
	private static void equip(Player p, int slot, int id) {
		int hand = slot % 2;
		// What the other hand holds cannot be moved into this slot.
		if (slot < 2 ? p.weaponIndex[1 - hand] == id : p.shipin[1 - hand] == id) {
			showMessage(MyString.otherStr[4][17]);
		} else if (slot < 2) {
			Player.Weapon.changeWeapon(p, id, hand);
		} else {
			Player.changeShipin(p, id, hand);
			// Accessory bonuses are worked out again after a change.
			Player.updatePlayerShiPinQuality(p);
		}
	}

	/** Uses goods from the goods page, with the notice of what came of it. */
	public static void useGoods(int goods, Player p) {
		String[] o4 = MyString.otherStr[4], o5 = MyString.otherStr[5];
		switch (Player.useMenuGoods(goods, p)) {
		case 1:
			String[] used = { o5[11], o5[11], o5[11], o4[1], o4[3], o5[12] + o5[13], "", "", o4[5],
					o5[0] + o5[1], o5[2] + o5[3], o5[4] + o5[5] };
			// Notices are indexed by goods - 85 and exist for 85..96; an empty entry shows
			// nothing.
			if (goods - 85 < used.length && used[goods - 85].length() > 0) {
				showMessage(used[goods - 85]);
			}
			break;
		case 2:
			showMessage(goods <= 87 ? o4[0] : goods == 88 ? o4[2] : o5[12]);
			break;
		case 3:
			useScroll(p);
			break;
		}
	}

	/** Sells n of the grid's choice: a weapon by its place in the player's order, goods by id. */
	private static void sell(Player p, int id, int n) {
		int money = salePrice(id) * n;
		if (weaponGrid(BUTTON_GOODS_SALE)) {
			// Weapons are removed by their place in the order, so the storage index is looked up
			// first.
			for (int i = 0; i < p.weaponIndexOrder.length; i++) {
				if (p.weaponIndexOrder[i] == id) {
					Player.loseProp(0, i, p, 1);
					break;
				}
			}
		} else {
			Player.loseProp(1, id, p, n);
		}
		// Money is capped at 99999999.
		p.money[0] = Math.min(99999999, p.money[0] + money);
		showMessage(MyString.otherStr[4][8]);
	}

	/**
	 * The teleport map: the arrows step through the open spots; OK asks 确定传送至 (or says
	 * 已在此场景 for the scene here), and OK again hands the altar's script the scene and the room
	 * of its altar, as a talk to the altar (talk type 4, shortData[40] and [41] for op 39).
	 */
	private static void keyCarry() {
		if (menuLevel == 0) {
			int step = GameLogic.isKey(VK_DOWN) || GameLogic.isKey(VK_RIGHT) ? 1 : GameLogic.isKey(VK_UP) || GameLogic.isKey(VK_LEFT) ? 16 : 0;
			if (step != 0) {
				GameLogic.releaseKey(3);
				GameLogic.releaseKey(4);
				GameLogic.releaseKey(5);
				GameLogic.releaseKey(6);
				int k = buttonState[0];
				do {
					// Steps through 1..17 with wrap. Step 1 goes forward and 16 is one back modulo
					// 17, so from spot 1 it lands on 17. It stops at the first open spot, or on
					// coming back to the spot it started from.
					k = (k - 1 + step) % 17 + 1;
				} while (Map.sceneState[1][carryScene(k)] != 1 && k != buttonState[0]);
				buttonState[0] = (byte) k;
			} else if (GameLogic.isKey(VK_OK)) {
				GameLogic.releaseKey(0);
				if (buttonState[0] >= 1 && buttonState[0] <= 17) {
					menuLevel = 1;
				}
			} else if (GameLogic.isKey(VK_CANCEL)) {
				GameLogic.releaseKey(1);
				GameLogic.setMenuState(GAME_RUN, MENU_NULL);
			}
		} else if (GameLogic.isKey(VK_OK)) {
			GameLogic.releaseKey(0);
			int scene = carryScene(buttonState[0]);
			// the scenes past the trial gate of scene 2 go through its full-version check too
			if (scene == Map.getSceneId(GameData.map)
					|| GameData.shortDataRms[0] == 0 && scene > 2 && SmsSender.setSms(GameData.sms, 0)) {
				// setSms gives true while the full version is unbought. The teleport is then
				// dropped and the purchase screen opens instead.
				menuLevel = 0;
				return;
			}
			// Fills what setNpcEvent would fill for a talk to the altar (the talk type 4 in 27),
			// plus the target scene and its altar room in 40 and 41.
			GameData.shortData[40] = (short) scene;
			GameData.shortData[41] = Map.npcCarryRoom[scene];
			GameData.shortData[26] = GameData.shortData[94];
			GameData.shortData[27] = 4;
			GameData.shortData[95] = 1;
			GameLogic.setMenuState(GAME_RUN, MENU_NULL);
		} else if (GameLogic.isKey(VK_CANCEL)) {
			GameLogic.releaseKey(1);
			menuLevel = 0;
		}
	}

	/**
	 * The teleport scroll (goods 97, for which Player.useMenuGoods answers 3): to the last village
	 * the player was in, unless there is none or he is in a village.
	 */
	public static void useScroll(Player p) {
		// -1 means no village visited yet.
		if (GameData.shortDataRms[58] == -1) {
			showMessage(MyString.otherStr[4][21]);
		} else if (p.boolPlayer[1]) {
			showMessage(MyString.otherStr[4][22]);
		} else {
			Map.setNewSceneId(GameData.map, GameData.shortDataRms[58]);
			Map.setNewRoomId(GameData.map, GameData.shortDataRms[59]);
			GameData.shortData[25] = 2;
			// The scroll is used up only when the teleport happens.
			Player.goodsCounts[97]--;
			GameLogic.setMenuState(GAME_SWITCH_ROOM, MENU_NULL);
		}
	}

	/** Shows a notice in the text layer for a moment. */
	public static void showMessage(String s) {
		message = s;
		// 25 ticks, counted down by updateUi on uiState.
		messageTime = 25;
	}

	/**
	 * The death screen: revive in place with full blood and a while of invincibility (reviveTime,
	 * which Player counts down and ends with its notice), or go back to the title.
	 */
	private static void keyOver(Player p) {
		// OK is ignored while the input lock runs, so a key held at death does not choose.
		if (keyMenuButtonsProcess(overOrder, buttonState, 0, 2) || GameData.shortData[97] > 0
				|| !GameLogic.isKey(VK_OK)) {
			return;
		}
		GameLogic.releaseKey(0);
		// Reviving restarts action chain 0 with full blood and the full invincible time, and the
		// effect shows while it runs.
		if (overOrder[buttonState[0]] == 0) {
			p.boolPlayer[0] = false;
			Actor.setAChain(p, 0);
			p.blood[0] = p.blood[1];
			GameData.reviveTime[0] = GameData.reviveTime[1];
			Origin.setEffect(p.effData, p.effOrder, 32, 27, EFFECT_ACTION_WUDI, 0, 0, 1, 0, 3);
			GameLogic.setMenuState(GAME_RUN, MENU_NULL);
		} else {
			GameLogic.setMenuState(GAME_RETURN_MAIN, MENU_NULL);
		}
	}

	/**
	 * The difficulty of a new round from a cleared save: an open one loads the save into scene 0
	 * at it; cancel goes back to the title.
	 */
	private static void keyDifficulty() {
		// new short[3] only supplies the list's length.
		if (keyMenuButtonsProcess(new short[3], buttonState, 0, 2)) {
			return;
		}
		if (GameLogic.isKey(VK_OK)) {
			GameLogic.releaseKey(0);
			// Locked difficulties are ignored.
			if (buttonState[0] <= GameData.gameDifficultMax) {
				GameData.gameDifficultCur = buttonState[0];
				GameLogic.setMenuState(GAME_LOAD, MENU_NULL);
			}
		} else if (GameLogic.isKey(VK_CANCEL)) {
			GameLogic.releaseKey(1);
			GameLogic.setMenuState(GAME_MAIN, MENU_NULL);
		}
	}

	/** Left and right step the music level; a change is stored and the music restarts at it. */
	private static boolean keySettings() {
		if (GameLogic.isKey(VK_LEFT) || GameLogic.isKey(VK_RIGHT)) {
			boolean up = GameLogic.isKey(VK_RIGHT);
			GameLogic.releaseKey(up ? 6 : 5);
			int level = MediaControl.getMediaLevel(MediaControl.MEDIA_BGM);
			MediaControl.mediaSwitch(MediaControl.MEDIA_BGM, up);
			// The level is stored and the music restarted only when the level actually changed.
			if (level != MediaControl.getMediaLevel(MediaControl.MEDIA_BGM)) {
				MediaControl.writeMediaState();
				GameLogic.stopAllSound();
				// Track 0 plays in play, track 1 on the other screens.
				GameLogic.soundPlay(GameData.gameState[0] == GAME_RUN ? 0 : 1);
			}
		} else if (GameLogic.isKey(VK_CANCEL)) {
			GameLogic.releaseKey(1);
			return true;
		}
		return false;
	}

	/** Left and right turn the pages; true on cancel. */
	private static boolean keyHelp(Ui ui) {
		if (GameLogic.isKey(VK_LEFT)) {
			GameLogic.releaseKey(5);
			ui.levelPage = (byte) Math.max(0, ui.levelPage - 1);
		} else if (GameLogic.isKey(VK_RIGHT)) {
			GameLogic.releaseKey(6);
			// Pages stop at both ends.
			ui.levelPage = (byte) Math.min(ui.curUd.length - 1, ui.levelPage + 1);
		} else if (GameLogic.isKey(VK_CANCEL)) {
			GameLogic.releaseKey(1);
			return true;
		}
		return false;
	}

	/** Yes turns the music on at its default level, no mutes it; then the title, as on return. */
	private static void keySoundRequest() {
		if (GameLogic.isKey(VK_OK)) {
			GameLogic.releaseKey(0);
			GameData.mc.setDefaultVolume(MediaControl.MEDIA_BGM);
		} else if (GameLogic.isKey(VK_CANCEL)) {
			GameLogic.releaseKey(1);
			MediaControl.setMute(MediaControl.MEDIA_BGM);
		} else {
			return;
		}
		MediaControl.writeMediaState();
		GameLogic.setMenuState(GAME_MAIN, MENU_NULL);
		GameLogic.setColorChange(255, 0, 0, 20);
		GameLogic.soundPlay(1);
	}

	/**
	 * Moves state[index] through the entries of order with up and down (mode 2, the vertical list
	 * of the title), wrapping at the ends. False when neither was pressed, so that the caller
	 * handles OK and cancel.
	 */
	public static boolean keyMenuButtonsProcess(short[] order, byte[] state, int index, int mode) {
		int step;
		if (GameLogic.isKey(VK_UP)) {
			GameLogic.releaseKey(3);
			// Adding length - 1 steps back with wrap: from 0 of 5 entries it goes to 4.
			step = order.length - 1;
		} else if (GameLogic.isKey(VK_DOWN)) {
			GameLogic.releaseKey(4);
			step = 1;
		} else {
			return false;
		}
		state[index] = (byte) ((state[index] + step) % order.length);
		return true;
	}

	/**
	 * Draws s[begin, begin + len) wrapped to the width w (or the screen's edge), a line every lineH
	 * down to the height h. The codes #1, #2 and #3 switch to the colours of an enemy, a place or
	 * item and a person, #0 back to color. Returns the index in s where the text stopped: the
	 * window's end when all of it was drawn.
	 */
	public static int drawStringMoreLine(Graphics g, String s, int color, int x, int y, int lineH,
			int w, int h, int p9, int p10, Font f, int begin, int len) {
		int end = Math.min(s.length(), begin + len);
		// The width stops at the screen's right edge.
		int width = Math.min(w, 640 - x);
		int c = color, lineX = 0, lineY = 0;
		g.setFont(f);
		g.setClip(0, 0, 640, 360);
		for (int i = 0; i < end; i++) {
			char ch = s.charAt(i);
			// A code is '#' and a digit. Codes are read even before begin, so the colour at begin
			// is whatever the earlier text set.
			if (ch == '#' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1))) {
				int code = s.charAt(++i) - '0';
				// #0, and digits without a colour, go back to the base colour.
				c = code > 0 && code < codeColors.length ? codeColors[code] : color;
				continue;
			}
			if (i < begin) {
				continue;
			}
			int chW = f.stringWidth(String.valueOf(ch));
			// Each character is measured alone, and a line wraps when the next character would
			// pass the width.
			if (lineX + chW > width) {
				lineX = 0;
				lineY += lineH;
			}
			if (lineY + lineH > h) {
				// Returns the first character that does not fit, so the caller can go on from
				// there on its next page.
				return i;
			}
			g.setColor(c);
			g.drawString(String.valueOf(ch), x + lineX, y + lineY, Graphics.LEFT | Graphics.TOP);
			lineX += chW;
		}
		return end;
	}

	/**
	 * The save screen (7,12), which no key reaches: shortData[58] counts from -1; at SAVE_TICK the
	 * game is saved (HP refilled, the save count up, as savePlayerData does); a while later the
	 * screen closes and the statue's script goes on.
	 */
	public static void setGameSave(Ui ui, Player p) {
		if (GameData.menuState[0] != MENU_SAVER) {
			return;
		}
		// The counter starts at -1, so the save falls 11 ticks after opening and the screen closes
		// at tick 30.
		GameData.shortData[58]++;
		if (GameData.shortData[58] == SAVE_TICK) {
			GameData.isHaveRms = 1;
			GameLogic.savePlayerData();
		} else if (GameData.shortData[58] >= SAVE_TICK * 3) {
			GameLogic.setMenuState(GAME_RUN, MENU_NULL);
			GameData.eventPause = false;
		}
	}

	/**
	 * Opens the NPC screen asked for in shortData[59]: 6 is the save statue's, 14 to 17 the shops
	 * that script op 74 of the merchants' talk rows asks for.
	 */
	public static void setNpcMenu(Player p) {
		int menu = GameData.shortData[59];
		if (menu == 6) {
			GameLogic.setMenuState(GAME_RUN, MENU_SAVER);
		} else if (menu >= 14 && menu <= 17) {
			GameLogic.setMenuState(GAME_RUN, menu);
		}
		// The request is consumed, so one talk opens one screen.
		GameData.shortData[59] = 0;
	}

	/**
	 * The NPC in whose talk box (its attack box) the player stands, the nearest named one, or -1.
	 * Its index and talk type go to shortData[26] and [27] for the trigger of the talk rows: 4 the
	 * altar, 5 the statue, 2 a task to hand in and 1 a task to give (its id in shortData[15]), 3 a
	 * talk. Coming to whom a talk task names reaches its goal.
	 */
	public static int setNpcEvent(Actor[] npc, Player p, Map m) {
		int near = -1;
		for (int i = 0; npc != null && i < npc.length; i++) {
			// Only NPCs with a name in this scene (npcName indexed by type - 28) can be talked to.
			// Among those whose talk box touches the player, the nearest in x wins.
			if (npc[i] != null && npc[i].visible && npc[i].alive
					&& npcName[Map.getSceneId(m)][npc[i].type - 28].length() > 0
					&& XUtils.collisionLeftBottom(p.collRect[0], p.collRect[1], p.collRect[2], p.collRect[3],
							npc[i].attRect[0], npc[i].attRect[1], npc[i].attRect[2], npc[i].attRect[3])
					&& (near < 0 || Math.abs(npc[i].x - p.x) < Math.abs(npc[near].x - p.x))) {
				near = i;
			}
		}
		if (near >= 0) {
			int scene = Map.getSceneId(m);
			for (int t = 0; t < taskData.length; t++) {
				// Reaching the NPC a talk task names sets that task to 2 before the talk type is
				// chosen, so the same talk can hand it in.
				if (taskComplete[t] == 1 && taskData[t][0] == TASK_TALK && isTaskNpc(t, 3, npc[near], scene)) {
					taskComplete[t] = 2;
					updateNpcEffect(npc, m);
				}
			}
			int back = taskAt(npc[near], scene, 3), give = taskAt(npc[near], scene, 1);
			GameData.shortData[26] = (short) near;
			// Priority: the altar (45), the statue (46), then a task to hand in, then a task to
			// give, else a plain talk.
			GameData.shortData[27] = (short) (npc[near].type == 45 ? 4 : npc[near].type == 46 ? 5
					: back >= 0 ? 2 : give >= 0 ? 1 : 3);
			if (back >= 0 || give >= 0) {
				// shortData[15] keeps its old value when no task applies.
				GameData.shortData[15] = (short) (back >= 0 ? back : give);
			}
		}
		return near;
	}

	/** The first half's scene of a mirrored pair, as taskData names the givers' places. */
	private static int firstHalf(int scene) {
		// Scenes 18..33 fold onto 16..1, e.g. scene 20 onto 14, so one taskData row serves both
		// halves of a mirrored pair.
		return scene >= 18 && scene <= 33 ? 34 - scene : scene;
	}

	/** Whether npc in the scene is task t's giver (col 1) or the one it is handed in to (col 3). */
	private static boolean isTaskNpc(int t, int col, Actor npc, int scene) {
		return taskData[t][col] == firstHalf(scene) && taskData[t][col + 1] == npc.type;
	}

	/**
	 * The task npc gives (col 1: not taken, its earlier task done) or takes back (col 3: its goal
	 * reached) in the scene, or -1.
	 */
	private static int taskAt(Actor npc, int scene, int col) {
		for (int t = 0; t < taskData.length; t++) {
			// A task is offered only while untaken and with its earlier task done (3); it is taken
			// back only at 2.
			boolean ready = col == 3 ? taskComplete[t] == 2
					: taskComplete[t] == 0 && (taskData[t][5] < 0 || taskComplete[taskData[t][5]] == 3);
			if (ready && isTaskNpc(t, col, npc, scene)) {
				return t;
			}
		}
		return -1;
	}

	/**
	 * Each NPC's task mark in its effect slot 1, high over its head: a task to hand in, a task to
	 * give, or one taken that is to be handed in to it.
	 */
	public static void updateNpcEffect(Actor[] npc, Map m) {
		for (int i = 0; npc != null && i < npc.length; i++) {
			int scene = Map.getSceneId(m), mark = -1;
			// Mark priority: a task to hand in, then one to give, then a taken task that is to be
			// handed in here.
			if (taskAt(npc[i], scene, 3) >= 0) {
				mark = EFFECT_ACTION_COMPLETE;
			} else if (taskAt(npc[i], scene, 1) >= 0) {
				mark = EFFECT_ACTION_TIP_ACCEPT;
			} else {
				for (int t = 0; t < taskData.length; t++) {
					mark = taskComplete[t] == 1 && isTaskNpc(t, 3, npc[i], scene) ? EFFECT_ACTION_NO_COMPLETE : mark;
				}
			}
			// The old mark is cleared first, so no mark outlives a change of task state.
			Origin.delEffect(npc[i], 1);
			if (mark >= 0) {
				Origin.setEffect(npc[i].effData, npc[i].effOrder, 1, 27, mark, 0, 80, 1, 0, 3);
			}
		}
	}

	/** Opens the dialog of string row row: its speaker, then its lines one at a time. */
	public static void setUiDialogCasing(int type, int row, String[][] s) {
		dialogData[0] = type;
		dialogData[1] = row;
		dialogData[2] = 1;
	}

	/** OK turns to the next line; after the last it closes and the script goes on. */
	public static void keyDialogCasing(String[][] s) {
		// The dialog closes after its last line and the script goes on.
		if (++dialogData[2] >= s[dialogData[1]].length) {
			dialogData[0] = 0;
			GameData.eventPause = false;
			GameData.eventAllowControl = false;
		}
	}

	public static void updateUiDialogCasing(String[][] s) {
	}

	/** Opens the task box for the task in shortData[15], to give (mode 0) or to hand in (1). */
	public static void setUiTaskCasing(int task, int mode, Player p) {
		GameLogic.setMenuState(GAME_RUN, MENU_TASK_CASING);
	}

	/**
	 * Progress of the tasks taken, as the callers pass it: kind 1 a kill of enemy type param; the
	 * other kinds (goods gained or lost, gems) re-check what the player owns. A task whose goal is
	 * met is set to 2.
	 */
	public static void updateTaskState(int kind, int param, Player p, int n) {
		for (int t = 0; t < taskData.length; t++) {
			// Kills count only for taken kill tasks of that enemy type. The sum is added only when
			// all the earlier tests pass.
			if (taskComplete[t] == 1 && kind == 1 && taskData[t][0] == TASK_KILL && taskData[t][6] == param
					&& (taskNum[t] += n) >= taskData[t][8]) {
				taskComplete[t] = 2;
			}
			// Every task is re-checked after any kind of change, since goods can be gained or lost
			// by any of them.
			checkTask(t);
		}
		updateNpcEffect(GameData.npc, GameData.map);
	}

	/** Checks every task against what the player owns, as on a load, and marks the NPCs. */
	public static void updateAllTaskState(Actor[] npc, Map m) {
		for (int t = 0; t < taskData.length; t++) {
			checkTask(t);
		}
		updateNpcEffect(npc, m);
	}

	/**
	 * A taken task of owning goods or a weapon, of a gem in a weapon, or of tasks done, is at 2
	 * while its goal holds.
	 */
	private static void checkTask(int t) {
		int kind = taskData[t][0];
		// Kill and talk tasks reach 2 through events, not through what is owned, so they are left
		// alone here.
		if ((taskComplete[t] == 1 || taskComplete[t] == 2) && kind != TASK_KILL && kind != TASK_TALK) {
			taskNum[t] = (short) (kind == TASK_COUNT ? tasksDone() : kind == TASK_INLAY ? gems()
					: Player.goodsCounts[taskData[t][7]]);
			// The state can fall back to 1 when goods are lost: a task wanting 10 of 118 with 9
			// owned is at 1.
			taskComplete[t] = (byte) (taskNum[t] >= taskData[t][8] ? 2 : 1);
		}
	}

	/** How many gems the player's weapons hold. */
	private static int gems() {
		int n = 0;
		for (int i = 0; i < Player.weapon.length; i++) {
			for (int j = 0; Player.weapon[i] != null && j < Player.weapon[i].stone.length; j++) {
				n += Player.weapon[i].stone[j] >= 0 ? 1 : 0;
			}
		}
		return n;
	}

	private static int tasksDone() {
		int n = 0;
		for (int t = 0; t < taskComplete.length; t++) {
			n += taskComplete[t] == 3 ? 1 : 0;
		}
		return n;
	}

	/** The goods a taken task wants from this enemy type while it wants more, or -1. */
	public static int isDropTaskGoods(int enemyType) {
		for (int t = 0; t < taskData.length; t++) {
			// The first taken task that has this enemy as its dropper and still wants more decides
			// the drop.
			if (taskComplete[t] == 1 && taskData[t][13] == enemyType
					&& Player.goodsCounts[taskData[t][7]] < taskData[t][8]) {
				return taskData[t][7];
			}
		}
		return -1;
	}

	/** A task's goal with its progress, as the task box and the HUD show it. */
	private static String taskGoal(int t) {
		String[] goals = MyString.matchStr[8];
		switch (taskData[t][0]) {
		case TASK_GOODS:
		case TASK_WEAPON:
			return MyString.matchString(goals[1], String.valueOf(taskNum[t]), String.valueOf(taskData[t][8]), "");
		case TASK_INLAY:
			return goals[2];
		case TASK_TALK:
			return MyString.matchString(goals[3], npcName[taskData[t][3]][taskData[t][4] - 28], "", "");
		default:
			return MyString.matchString(goals[0], String.valueOf(taskNum[t]), String.valueOf(taskData[t][8]), "");
		}
	}

	/**
	 * OK on the task box: giving the task sets it taken (and tracked); handing it in takes its
	 * goods, gives the money, EXP and goods it promises (an accessory also shows its popup) and
	 * sets it done. Then the box closes and the script goes on.
	 */
	private static void keyTask(Player p) {
		if (!GameLogic.isKey(VK_OK)) {
			return;
		}
		GameLogic.releaseKey(0);
		int t = GameData.shortData[15];
		int[] d = taskData[t];
		if (GameData.shortData[16] == 0) {
			// Giving a task also tracks it and checks it at once, so goods already owned count
			// toward it.
			taskComplete[t] = 1;
			taskNum[t] = 0;
			taskBeShowId = (byte) t;
			checkTask(t);
		} else {
			if (d[0] == TASK_GOODS) {
				// Goods tasks take their goods away; weapon tasks leave the weapon with the
				// player.
				Player.loseProp(1, d[7], p, d[8]);
			}
			taskComplete[t] = 3;
			p.money[0] = Math.min(99999999, p.money[0] + d[9]);
			Player.addExp(p, d[10], true, true);
			if (d[11] >= 0) {
				Player.getProp(d[11], p, d[12]);
				if (d[11] >= GOODS_SHIPIN_0 && d[11] <= GOODS_SHIPIN_END) {
					// An accessory reward queues its popup, event 7 plus the accessory's offset.
					Event.addEventOrder(7 + d[11] - GOODS_SHIPIN_0);
				}
			}
			if (taskBeShowId == t) {
				// A task handed in is no longer tracked.
				taskBeShowId = -1;
			}
		}
		updateNpcEffect(GameData.npc, GameData.map);
		GameLogic.setMenuState(GAME_RUN, MENU_NULL);
		GameData.eventPause = false;
		GameData.eventAllowControl = false;
	}

	/**
	 * How many more of goods the player can take, 0 when its box is full: weapons the free slots
	 * of Player.weapon, accessories and blueprints 1 unless owned, money always 1, 女神之泪 (93) up
	 * to GOODS_LIMIT beans, the rest up to GOODS_MAX_NUMBER each.
	 */
	public static int getChestNoFill(int goods, Player p) {
		// Weapons are tested before the range check below; their room is the number of empty
		// storage slots.
		if (goods >= GOODS_WEAPON_0 && goods <= GOODS_WEAPON_END) {
			int n = 0;
			for (int i = 0; i < Player.weapon.length; i++) {
				if (Player.weapon[i] == null) {
					n++;
				}
			}
			return n;
		}
		// Ids outside goodsCounts get no room.
		if (goods < 0 || goods >= Player.goodsCounts.length) {
			return 0;
		}
		if (goods >= GOODS_SHIPIN_0 && goods <= GOODS_SHIPIN_END
				|| goods >= GOODS_WEAPON_DIRECTION_0 && goods <= GOODS_WEAPON_DIRECTION_END) {
			return Player.goodsCounts[goods] > 0 ? 0 : 1;
		}
		if (goods >= GOODS_MONEY_0 && goods <= GOODS_MONEY_2) {
			return 1;
		}
		if (goods == GOODS_DRUG_MAGIC_LIMIT) {
			// The room is the beans still missing below GOODS_LIMIT; with no player it is 0.
			return p == null ? 0 : Math.max(0, GOODS_LIMIT - p.magic[1]);
		}
		return Math.max(0, GOODS_MAX_NUMBER - Player.goodsCounts[goods]);
	}

	/**
	 * The stock of the goods (0), materials (1) and stones (2) merchants for the scene: the later
	 * the village the more they sell, and now and then a rare item besides (复活药水, 精铁矿石).
	 */
	public static void freshShopOrder(int shop) {
		// Only three stocks exist; the blacksmith (3) has none.
		if (shop > 2) {
			return;
		}
		// Scenes above 17 count as rank 3, others as scene / 4 up to 3. Scene 6, for example, is
		// rank 1, and its goods merchant sells the first 7 of goodsStock.
		int scene = Map.getSceneId(GameData.map), rank = scene > 17 ? 3 : Math.min(3, scene / 4), n = 0;
		short[] list = shopOrder[shop];
		// Cleared to -1 so the list ends right after its last item.
		XUtils.clearData(list, (short) -1);
		if (shop == 0) {
			for (; n < goodsStockRank[rank]; n++) {
				list[n] = goodsStock[n];
			}
		} else if (shop == 1) {
			list[n++] = 118;
			list[n++] = 119;
		} else {
			// Rank 2 and above sells both lower tiers (52..71); lower ranks sell only the first
			// tier (52..61).
			for (int g = 52; g < (rank >= 2 ? 72 : 62); g++) {
				list[n++] = (short) g;
			}
		}
		// When getRandomAbs(4) gives 0, the goods or materials merchant adds its rare item after
		// the rest; the stones merchant never does.
		if (shop < 2 && XUtils.getRandomAbs(4) == 0) {
			list[n] = (short) (shop == 0 ? 91 : 120);
		}
	}
}
