package com.zy.ldys.android;

import android.content.Context;

/**
 * The SMS pay mode's entry: it picks the tool for the SIM's operator and reports its result. The
 * SMS issue brings its behaviour; until then nothing is sent.
 */
public final class LdysTools implements ToolsInterface {
	private static LdysTools ldysTools;

	public static void createLdysTools(Context context, String gameID) {
		ldysTools = new LdysTools();
	}

	public static LdysTools getInstence() {
		return ldysTools;
	}

	public static void addLdysToolsCallBackInterface(LdysToolsCallBackInterface ldysToolsCallBackInterface) {
	}

	public void setDebugMode(String debugAddress) {
	}

	public void sendYB(int value, String billingID, boolean isReg, String gameSmsTip) {
	}
}
