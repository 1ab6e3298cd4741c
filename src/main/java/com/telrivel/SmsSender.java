package com.telrivel;

import android.app.Activity;

import com.android.Util.AndroidUtil;
import com.zy.superTools.ActivitySuperPayTools;
import com.zy.superTools.SuperToolCallbackInterface;
import com.zy.superTools.SuperToolPayObject;
import com.zy.superTools.SuperToolPayResultObject;

/**
 * The game's SMS purchases, each a point: 0 the full version (正版验证) that the exit of scene 2
 * asks for, 1 money, 2 ten levels, 3 the 法老神杖, 4 double experience, 5 the bundle. A purchase
 * goes through the payment chooser; points 0 and 4 stay bought, in the record SMS_NAME.
 */
public class SmsSender implements GameCons, SuperToolCallbackInterface {
	/**
	 * 0 asking, 1 while a payment waits for its result (keys of the pause screen are dropped
	 * then), 2 bought, 3 not bought.
	 */
	public static volatile int sendState = 0;
	/** What each point costs, in fen. */
	static final int[] prices = { 600, 200, 400, 600, 400, 1000 };
	/** The pause shop's goods each point is; point 0 is none of them. */
	private static final short[] goods = { -1, 170, 172, 173, 171, 174 };
	/** The game's id the payments carry. */
	private static final String GAME_ID = "0001";
	/** Byte n is 1 once point n, one that stays, is bought. */
	private byte[] bought = new byte[SMS_LENGTH];
	/** The point the screen offers. */
	int index;

	/** Reads which points are bought, making the record the first time. */
	public static void rmsRead(SmsSender s) {
		GameRms rms = new GameRms(SMS_NAME);
		// The first run stores the unbought bytes, so that setRecord(1, ...) in the callback has a
		// record to replace.
		if (rms.getRecordNums() == 0) {
			rms.addRecord(s.bought, 0, SMS_LENGTH);
		} else {
			byte[] data = rms.getRecord(1);
			// A record of another length is ignored, and every point then counts as unbought.
			if (data != null && data.length == SMS_LENGTH) {
				s.bought = data;
			}
		}
		rms.close();
	}

	/**
	 * Opens the purchase screen (4,25) for the point unless it is bought; true while it holds the
	 * caller back, as the exit of scene 2 is held until the full version is bought.
	 */
	public static boolean setSms(SmsSender s, int index) {
		if (!isSmsNeedShop(s, index)) {
			return false;
		}
		s.index = index;
		sendState = 0;
		GameLogic.setMenuState(GAME_MENU, MENU_SMS);
		return true;
	}

	/** True while the point is not bought: always for the ones used up when bought. */
	public static boolean isSmsNeedShop(SmsSender s, int index) {
		return s.bought[index] == 0;
	}

	/** The point's name: 正版验证 or its goods. */
	static String name(int index) {
		return index == 0 ? MyString.otherStr[3][1] : MyString.goodsName[goods[index]];
	}

	/**
	 * The purchase screen: OK pays, cancel goes back; no key counts while the payment runs; after
	 * it either key goes back, a bought item taking effect first.
	 */
	public static void keyMenuSms(SmsSender s, Ui uiSms) {
		boolean ok = GameLogic.isKey(VK_OK), cancel = GameLogic.isKey(VK_CANCEL);
		// While the payment runs nothing is released, so a key held now still counts once the
		// result arrives.
		if (sendState == 1 || !ok && !cancel) {
			return;
		}
		GameLogic.releaseKey(0);
		GameLogic.releaseKey(1);
		if (sendState == 0 && ok) {
			pay(s);
			return;
		}
		// Only state 2 applies the item, and the reset to 0 below keeps it from being applied
		// twice.
		if (sendState == 2) {
			use(s.index, GameData.player);
		}
		sendState = 0;
		GameLogic.setMenuState(-1, -1);
	}

	/** Hands the point to the payment chooser, on the UI thread of the MIDlet's Activity. */
	private static void pay(SmsSender s) {
		// Set before the chooser is posted, so keys are blocked from this tick on, even before the
		// UI thread runs it.
		sendState = 1;
		final SuperToolPayObject stpo = new SuperToolPayObject(s, GAME_ID, name(s.index), MyString.goodsDescription[170],
				"0" + s.index, prices[s.index], s.index == 0);
		final Activity a = (Activity) AndroidUtil.context;
		a.runOnUiThread(new Runnable() {
			public void run() {
				ActivitySuperPayTools.superPay(a, stpo, false, null);
			}
		});
	}

	/** What a bought item gives: money, ten levels, the 法老神杖, or the bundle. */
	private static void use(int index, Player p) {
		switch (index) {
		case 1:
			// Money is capped at MONEY_MAX rather than overflowing.
			p.money[0] = Math.min(MONEY_MAX, p.money[0] + 20000);
			break;
		case 2:
			for (int i = 0; i < 10; i++) {
				Player.getProp(92, p, 1);
			}
			break;
		case 3:
			Player.getProp(15, p, 1);
			break;
		case 5:
			Player.getProp(87, p, 10);
			Player.getProp(88, p, 10);
			Player.getProp(91, p, 5);
			break;
		}
	}

	/** The chooser's result, on the UI thread: a point that stays is marked and written. */
	public void superToolPayCallback(SuperToolPayResultObject result) {
		// Only points 0 and 4 are stored. The others take effect once, through use(), when the
		// screen closes in state 2.
		if (result.isSuccess() && (index == 0 || index == 4)) {
			bought[index] = 1;
			GameRms rms = new GameRms(SMS_NAME);
			rms.setRecord(1, bought, 0, SMS_LENGTH);
			rms.close();
		}
		// sendState is volatile because this runs on the UI thread while the game thread reads it
		// in keyMenuSms and the draw.
		sendState = result.isSuccess() ? 2 : 3;
	}
}
