package com.zy.ldys.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The screen and flow the SMS pay tools share: the billing point they send for, the messages
 * MySmsSender sends and the result handed back through LdysTools. The SMS issue brings its
 * behaviour; until then the members are here with empty bodies.
 */
public abstract class AbstractTools extends Activity implements Runnable, ToolsInterface {
	protected MySmsSender mss;
	/** The price in yuan. */
	protected int value;
	protected String billingID, gameSmsTip, palnum, gameIDMe;
	protected boolean isReg, isPayPart;
	/** The polling thread runs while it is true. */
	protected volatile boolean isRuning;
	/** Where the flow is; the tools write it through their own setState. */
	protected volatile byte state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void showMe() {
	}

	protected void initHolding() {
	}

	protected void initSending(String telNumber, String text) {
	}

	protected void initSuccessBack() {
	}

	protected void initFailBack() {
	}

	protected void setTextToTextView(String text, String button1, String button2, View.OnClickListener l1,
			View.OnClickListener l2) {
	}

	protected void backGame(boolean isSuccess) {
	}

	public void setDebugMode(String debugAddress) {
	}
}
