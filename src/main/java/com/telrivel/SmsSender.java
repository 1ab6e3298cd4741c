package com.telrivel;

/**
 * The game's SMS purchases. Point 0 is the full-version check at the exit of scene 2, point 4 the
 * double experience. Until purchases are wired, nothing is bought: the check holds the player back
 * and no point counts as owned.
 */
public class SmsSender implements GameCons {
	/** 1 while a payment waits for its result; keys of the pause screen are dropped then. */
	public static volatile int sendState = 0;

	public static void rmsRead(SmsSender s) {
	}

	/** True when the point is not bought, so that the caller holds the player back. */
	public static boolean setSms(SmsSender s, int index) {
		return true;
	}

	public static boolean isSmsNeedShop(SmsSender s, int index) {
		return true;
	}

	public static void keyMenuSms(SmsSender s, Ui uiSms) {
	}
}
