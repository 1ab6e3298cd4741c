package com.zy.ldys.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The SMS pay mode's entry: it starts the pay tool of the SIM's operator, China Mobile's
 * YidongTools or DianXinTools for Unicom, Telecom and no SIM, and hands its result, once, to the
 * callback.
 */
public final class LdysTools implements ToolsInterface {
	private static LdysTools ldysTools;
	private static LdysToolsCallBackInterface ldysToolsCallBackInterface;
	private final Context context;
	private final String gameID;
	/**
	 * The default "none" makes the tools send to the operator's numbers.
	 */
	private String debugAddress = "none";

	private LdysTools(Context context, String gameID) {
		this.context = context;
		this.gameID = gameID;
	}

	public static void createLdysTools(Context context, String gameID) {
		// Each call replaces the earlier instance; getInstance returns null until the first call.
		ldysTools = new LdysTools(context, gameID);
		PublicTools.setContext(context);
	}

	public static LdysTools getInstance() {
		return ldysTools;
	}

	public static void addLdysToolsCallBackInterface(LdysToolsCallBackInterface ldysToolsCallBackInterface) {
		LdysTools.ldysToolsCallBackInterface = ldysToolsCallBackInterface;
	}

	public void setDebugMode(String debugAddress) {
		this.debugAddress = debugAddress;
	}

	/** Starts the operator's pay tool for value yuan with the extras it reads. */
	public void sendYB(int value, String billingID, boolean isReg, String gameSmsTip) {
		int type = PublicTools.getPhoneNetworkType(context);
		// Any type but China Mobile, no SIM included, goes to DianXinTools.
		Intent intent = new Intent(context, type == PublicTools.CHINA_MOBILE_TYPE ? YidongTools.class : DianXinTools.class);
		intent.putExtra("value", value);
		intent.putExtra("billingID", billingID);
		intent.putExtra("isReg", isReg);
		intent.putExtra("gameSmsTip", gameSmsTip);
		intent.putExtra("gameID", gameID);
		intent.putExtra("debugAddress", debugAddress);
		intent.putExtra("cardType", type);
		// Android needs a new task when an activity is started from a context that is not an
		// Activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** The tool's result, to the callback once. */
	static void callBack(boolean isSuccess, String billingID, boolean isPayPart) {
		// Cleared before the call, so a later result finds no callback; add one again before each
		// payment.
		LdysToolsCallBackInterface callBack = ldysToolsCallBackInterface;
		ldysToolsCallBackInterface = null;
		if (callBack != null) {
			callBack.callBack(isSuccess, billingID, isPayPart);
		}
	}
}
