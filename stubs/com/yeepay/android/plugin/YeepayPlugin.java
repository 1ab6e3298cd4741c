/*
 * Stand-in for the Yeepay payment plug-in's Activity (an outside payment service). It answers the
 * order it is started with at once, with the fields and the hmac its caller checks: not paid
 * (returnCode FAIL), unless a test's own call of pay() makes the next answer a payment.
 */
package com.yeepay.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class YeepayPlugin extends Activity {
	public static final String SUCCESS = "1";
	public static final String FAIL = "0";
	/** The app id the plug-in answers with. */
	private static final String APP_ID = "yeepay";
	private static boolean paid;

	/** For a test: the next order is paid. */
	public static void pay() {
		paid = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent order = getIntent();
		String returnCode = paid ? SUCCESS : FAIL, errMsg = paid ? "" : "未支付";
		paid = false;
		Intent data = new Intent();
		String[] keys = { "customerNumber", "requestId", "amount", "productName", "time" };
		for (String k : keys) {
			data.putExtra(k, order.getStringExtra(k));
		}
		data.putExtra("returnCode", returnCode);
		data.putExtra("errMsg", errMsg);
		data.putExtra("appId", APP_ID);
		// signed as the merchant's key signs it: the caller's, which is empty
		data.putExtra("hmac", YeepayUtils.hmacSign(returnCode + "$" + order.getStringExtra("customerNumber") + "$"
				+ order.getStringExtra("requestId") + "$" + order.getStringExtra("amount") + "$" + APP_ID + "$" + errMsg + "$"
				+ order.getStringExtra("time"), ""));
		setResult(RESULT_OK, data);
		finish();
	}
}
