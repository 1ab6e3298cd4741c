package com.zy.ldys.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The screen and flow the SMS pay tools share: the billing point of the extras LdysTools starts
 * them with, the messages MySmsSender sends, and the result handed back once through LdysTools,
 * a failure when the screen is left with BACK.
 */
public abstract class AbstractTools extends Activity implements Runnable, ToolsInterface {
	protected MySmsSender mss;
	/** The price in yuan. */
	protected int value;
	protected String billingID, gameSmsTip, palnum, gameIDMe;
	protected boolean isReg, isPayPart;
	/** The polling thread runs while it is true. */
	protected volatile boolean isRunning;
	/** Where the flow is; the tools write it through their own setState. */
	protected volatile byte state;
	/** The screen's text and buttons are set on the main thread, as the polling thread asks too. */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private TextView textView;
	private Button button1, button2;
	/** Whether the result went back already. */
	private boolean reported;

	/** Reads the billing point from the extras, then sends for it. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		value = intent.getIntExtra("value", 0);
		billingID = intent.getStringExtra("billingID");
		isReg = intent.getBooleanExtra("isReg", false);
		gameSmsTip = intent.getStringExtra("gameSmsTip");
		// Null becomes empty, so the tools can use the tip text without a null check.
		gameSmsTip = gameSmsTip == null ? "" : gameSmsTip;
		gameIDMe = intent.getStringExtra("gameID");
		palnum = PublicTools.script_File_Read(this, "/palnum.txt");
		// mss must exist before setDebugMode and sendYB, which both use it.
		mss = new MySmsSender();
		setDebugMode(intent.getStringExtra("debugAddress"));
		sendYB(value, billingID, isReg, gameSmsTip);
	}

	/** Shows the screen, once. */
	protected void showMe() {
		// The layout is set only the first time; later calls only refresh the text and buttons.
		if (textView == null) {
			setContentView(R.layout.ldys_tool_activity);
			textView = (TextView) findViewById(R.id.ldys_textViewTool);
			button1 = (Button) findViewById(R.id.ldys_button1Tool);
			button2 = (Button) findViewById(R.id.ldys_button2Tool);
		}
	}

	protected void initHolding() {
		setTextToTextView(getString(R.string.ldys_text_tip1), null, null, null, null);
	}

	protected void initSending(String telNumber, String text) {
		initHolding();
		mss.sendOnce(this, telNumber, text);
	}

	protected void initSuccessBack() {
		backGame(true);
	}

	protected void initFailBack() {
		backGame(false);
	}

	/** The text, and each button with its listener, or hidden when its text is null. */
	protected void setTextToTextView(final String text, final String button1Text, final String button2Text,
			final View.OnClickListener l1, final View.OnClickListener l2) {
		// Posted to the main thread because the polling thread calls this too.
		handler.post(new Runnable() {
			public void run() {
				showMe();
				textView.setText(text);
				setButton(button1, button1Text, l1);
				setButton(button2, button2Text, l2);
			}
		});
	}

	private static void setButton(Button button, String text, View.OnClickListener l) {
		button.setVisibility(text == null ? View.GONE : View.VISIBLE);
		button.setText(text);
		button.setOnClickListener(l);
	}

	/** Stops the polling, reports the result and closes. */
	protected void backGame(final boolean isSuccess) {
		// Cleared before posting, so the polling stops without waiting for the main thread.
		isRunning = false;
		handler.post(new Runnable() {
			public void run() {
				report(isSuccess);
				finish();
			}
		});
	}

	private void report(boolean isSuccess) {
		// backGame and onDestroy both report, both on the main thread; this flag lets only the
		// first one reach LdysTools.
		if (!reported) {
			reported = true;
			LdysTools.callBack(isSuccess, billingID, isPayPart);
		}
	}

	/** "none" or null sends to the operator's numbers, anything else to that debug address. */
	public void setDebugMode(String debugAddress) {
		// "none" and null both become null, which means the operator's numbers.
		mss.setDebugMode(debugAddress == null || "none".equals(debugAddress) ? null : debugAddress);
	}

	@Override
	protected void onDestroy() {
		// Leaving the screen any other way, BACK among them, reports a failure here unless a
		// result already went back.
		isRunning = false;
		report(false);
		super.onDestroy();
	}
}
