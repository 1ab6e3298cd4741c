/*
 * Lets the user pick one of four payment methods for a request passed in through the static
 * superPay, then reports the outcome to the caller's callback. superPay stores the request,
 * callback and debug settings in static fields and starts the activity. onCreate validates the
 * billing id and offers to reuse a method saved from an earlier partial payment. The chosen
 * payment module reports back through superToolPayCallback, which stores the result and finishes
 * on success or partial payment. onDestroy delivers the result, or a failure if none arrived,
 * updates the saved partial-payment record and clears the static fields.
 */
package com.zy.superTools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.zy.mode.bankCard.SuperToolOfBankCard;
import com.zy.mode.gameCard.SuperToolOfGameCard;
import com.zy.mode.phoneCard.SuperToolOfPhoneCard;
import com.zy.mode.sms.SuperToolOfSMS;
import com.zy.shenZhouFu.Tools;
import com.zy.tool.ToolsForAndroid;

/**
 * 只是SUPERPAY的入口 所以setContentView(R.layout.super_pay_main);
 */
public final class ActivitySuperPayTools extends Activity implements SuperToolCallbackInterface {

	/**
	 * Module for the current attempt; replaced on every choice and nulled once a result arrives or
	 * the activity is destroyed.
	 */
	private SuperToolInterface sti = null;// 支付模块的接口
	/**
	 * Last chosen method; savePayPartData stores this value, not one taken from the result.
	 */
	private byte payMode = PAY_MODE_NONE;// 支付方式

	/**
	 * Keys in this preferences file are a prefix plus the billing id, e.g. id "05" gives
	 * "billingId05" and "payMode05".
	 */
	private static final String STORE_NAME_PAY_MODE_PAY_PART = "storePayPartOfPayMode";
	private static final String KEY_BILLING_ID = "billingId";
	private static final String KEY_PAY_MODE = "payMode";

	// 支付模块的payMode
	private static final byte PAY_MODE_NONE = 0;
	private static final byte PAY_MODE_SMS = 1;
	private static final byte PAY_MODE_BANK_CARD = 2;
	private static final byte PAY_MODE_GAME_CARD = 3;
	private static final byte PAY_MODE_PHONE_CARD = 4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("ActivitySuperPayTools onCreate");

		super.onCreate(savedInstanceState);

		setContentView(R.layout.super_pay_main);

		ToolsForAndroid.setButtonClickListener(this, R.id.super_pay_button1Main, new android.view.View.OnClickListener() {
			public void onClick(View v) {
				setObjectAndCallback(PAY_MODE_SMS);
			}
		});

		ToolsForAndroid.setButtonClickListener(this, R.id.super_pay_button2Main, new android.view.View.OnClickListener() {
			public void onClick(View v) {
				setObjectAndCallback(PAY_MODE_BANK_CARD);
			}
		});

		ToolsForAndroid.setButtonClickListener(this, R.id.super_pay_button3Main, new android.view.View.OnClickListener() {
			public void onClick(View v) {
				setObjectAndCallback(PAY_MODE_GAME_CARD);
			}
		});

		ToolsForAndroid.setButtonClickListener(this, R.id.super_pay_button4Main, new android.view.View.OnClickListener() {
			public void onClick(View v) {
				setObjectAndCallback(PAY_MODE_PHONE_CARD);
			}
		});

		ToolsForAndroid.setButtonClickListener(this, R.id.super_pay_button_cancelMain, new android.view.View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Only a two-character billing id is accepted; otherwise the error dialog's OK finishes
		// the activity, and onDestroy then reports failure.
		if (stpo.getBillingId().length() != 2) {// 支付的数据错误
			Tools.MyDialog(this, getString(R.string.super_pay_text_error), getString(R.string.super_pay_text_err_billing), getString(R.string.super_pay_button_name_Ok), getFinishOnClickListener());
		} else {
			// 上次只支付了部分金额时 提示继续使用上次的支付方式
			final byte payMode = getPayPartDataOfPayMode(stpo.getBillingId());
			if (payMode != PAY_MODE_NONE) {
				System.out.println("billingId以前使用" + payMode + "时只支付了部分金额！！！");

				// OK restarts the saved method directly; the four method buttons stay available
				// behind the dialog.
				Tools.MyDialog(this, getString(R.string.super_pay_title_pay_mode), getUseLastPayModePayTipText(payMode), getString(R.string.super_pay_button_name_Ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setObjectAndCallback(payMode);
					}
				});
			} else {
				System.out.println("正常流程");
			}
		}
	}

	/**
	 * 获得提示继续使用上次支付方式的文字
	 * 
	 * @param payMode
	 * @return
	 */
	private String getUseLastPayModePayTipText(byte payMode) {
		// Called only with a saved, non-NONE mode; the text is part1 + name + part2 + name +
		// part3.
		String payModeString = null;
		switch (payMode) {
		case PAY_MODE_NONE:
			break;
		case PAY_MODE_SMS:
			payModeString = getString(R.string.super_pay_button_name1);
			break;
		case PAY_MODE_BANK_CARD:
			payModeString = getString(R.string.super_pay_button_name2);
			break;
		case PAY_MODE_GAME_CARD:
			payModeString = getString(R.string.super_pay_button_name3);
			break;
		case PAY_MODE_PHONE_CARD:
			payModeString = getString(R.string.super_pay_button_name4);
			break;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(getString(R.string.super_pay_text_pay_mode1));
		sb.append(payModeString);
		sb.append(getString(R.string.super_pay_text_pay_mode2));
		sb.append(payModeString);
		sb.append(getString(R.string.super_pay_text_pay_mode3));
		String text = sb.toString();
		sb.delete(0, sb.length());
		return text;
	}

	/**
	 * 设定支付方式 创建对应的支付模块 向支付模块设定支付数据和回调接口
	 * 
	 * @param payMode
	 */
	private void setObjectAndCallback(byte payMode) {
		this.payMode = payMode;
		// NONE creates no module, so the switch below always assigns sti for modes 1 to 4.
		if (payMode == PAY_MODE_NONE) {
			System.out.println("不支持的支付模式");
		} else {
			sti = null;
			switch (payMode) {
			case PAY_MODE_NONE:
				break;
			case PAY_MODE_SMS:
				sti = new SuperToolOfSMS();
				break;
			case PAY_MODE_BANK_CARD:
				sti = new SuperToolOfBankCard();
				break;
			case PAY_MODE_GAME_CARD:
				sti = new SuperToolOfGameCard();
				break;
			case PAY_MODE_PHONE_CARD:
				sti = new SuperToolOfPhoneCard();
				break;
			}
			// The callback is registered before superPay so that the module can report its result.
			sti.addSuperToolCallbackInterface(this);
			sti.superPay(this, stpo);
		}
	}

	/**
	 * 在界面结束时销毁界面中的一些对象
	 * 
	 * 若没有收到支付结果 则认为支付失败
	 */
	@Override
	protected void onDestroy() {
		System.out.println("ActivitySuperPayTools onDestroy");
		super.onDestroy();
		sti = null;
		// On recreation for a configuration change the static request, callback and result
		// survive, and no result is sent yet.
		if (isChangingConfigurations()) {// 转屏等重建界面时支付还在进行 新的界面接着用这次的请求
			return;
		}

		isDebugModeMy = false;
		debugAddressMy = null;

		// With no result, a failure with isPayPart false is reported, so no partial-payment record
		// is written.
		if (stpro == null) {
			System.out.println("若是没有支付 那么就认为支付失败");
			stpro = new SuperToolPayResultObject(stpo.getBillingId(), false, false);
		}
		if (stci != null) {
			stci.superToolPayCallback(stpro);
		} else {
			System.out.println("调用者的回调接口为null");
		}
		// Success removes the saved method; partial failure saves the current one; plain failure
		// leaves any existing record untouched.
		if (stpro.isSuccess()) {
			deletePayPartData(stpro.getBillingId());// 成功了删除上次支付的支付方式
		} else {
			final boolean isPayPart = stpro.isPayPart();
			System.out.println("isPayPart= " + isPayPart);
			if (isPayPart) {
				savePayPartData();// 不是全部支付 保存当前交费方式
			}
		}
		// The request lives in static fields and is cleared here, unless the activity is only
		// recreated for a configuration change, so superPay must run again before another launch
		// of this activity; onCreate would fail on a null stpo.
		stpo = null;
		stpro = null;
		stci = null;
	}

	/**
	 * 删除上次支付的支付方式
	 * 
	 * @param billingId
	 */
	private void deletePayPartData(String billingId) {
		final SharedPreferences sp = getSharedPreferences(STORE_NAME_PAY_MODE_PAY_PART, MODE_PRIVATE);
		final SharedPreferences.Editor ed = sp.edit();
		ed.remove(KEY_BILLING_ID + billingId);
		ed.remove(KEY_PAY_MODE + billingId);
		ed.commit();
	}

	/**
	 * 保存部分支付所用的支付方式
	 */
	private void savePayPartData() {
		final String saveBillingId = stpro.getBillingId();
		final byte savePayMode = payMode;
		System.out.println("saveBillingId= " + saveBillingId);
		System.out.println("savePayMode= " + savePayMode);

		final SharedPreferences sp = getSharedPreferences(STORE_NAME_PAY_MODE_PAY_PART, MODE_PRIVATE);
		final SharedPreferences.Editor ed = sp.edit();
		// The stored id equals the key suffix, which is what getPayPartDataOfPayMode checks before
		// trusting the stored mode.
		ed.putString(KEY_BILLING_ID + saveBillingId, saveBillingId);
		ed.putInt(KEY_PAY_MODE + saveBillingId, savePayMode);
		ed.commit();
	}

	/**
	 * 获得以前仅支付了部分金额的支付方式
	 * 
	 * @param billingId
	 * @return
	 */
	private byte getPayPartDataOfPayMode(String billingId) {
		System.out.println("getPayPartDataOfPayMode billingId= " + billingId);
		byte storePayMode = PAY_MODE_NONE;

		final SharedPreferences sp = getSharedPreferences(STORE_NAME_PAY_MODE_PAY_PART, MODE_PRIVATE);
		// The default "none" has four characters, so it never equals the two-character ids that
		// onCreate passes in.
		final String storeBillingId = sp.getString(KEY_BILLING_ID + billingId, "none");
		System.out.println("storeBillingId= " + storeBillingId);
		if (billingId.equals(storeBillingId)) {// 当前调用支付的BILLING和储存起来的一致
			// Stored values are the byte codes 1 to 4 written as int, so the cast back to byte
			// keeps them unchanged.
			storePayMode = (byte) sp.getInt(KEY_PAY_MODE + billingId, PAY_MODE_NONE);
			System.out.println("storePayMode= " + storePayMode);
		}
		return storePayMode;
	}

	private static SuperToolPayObject stpo = null;
	private static SuperToolCallbackInterface stci = null;
	private static SuperToolPayResultObject stpro = null;

	private static boolean isDebugModeMy = false;
	private static String debugAddressMy = null;

	/**
	 * 调用方
	 * 
	 * @param context
	 * @param stpo
	 * @param isDebugMode
	 * @param debugAddress
	 */
	public static void superPay(Context context, SuperToolPayObject stpo, boolean isDebugMode, String debugAddress) {
		// Overwrites any pending request and callback, so only the latest call's callback receives
		// a result.
		ActivitySuperPayTools.stpo = null;
		ActivitySuperPayTools.stpo = stpo;

		stci = null;
		stci = stpo.getSuperToolCallbackInterface();

		isDebugModeMy = isDebugMode;
		debugAddressMy = debugAddress;

		final Intent intent = new Intent();
		intent.setClass(context, ActivitySuperPayTools.class);

		context.startActivity(intent);

		System.out.println("startActivity");
	}

	public static void setDebugMode(String debugAddress) {
		debugAddressMy = debugAddress;
		isDebugModeMy = true;
	}

	public static boolean isDebugMode() {
		return isDebugModeMy;
	}

	public static String getDebugAddress() {
		return debugAddressMy;
	}

	/**
	 * On plain failure the activity stays open and the user can choose another method; the stored
	 * failure is reported only if the activity is then closed.
	 */
	public final void superToolPayCallback(SuperToolPayResultObject superToolPayResultObject) {
		System.out.println("ActivitySuperPayTools superToolPayCallback");
		sti = null;
		stpro = superToolPayResultObject;

		// 支付成功或只支付了部分金额时结束界面
		if (superToolPayResultObject.isSuccess()) {
			finish();
		} else {
			if (stpro.isPayPart()) {
				finish();
			}
		}
	}

	// 默认 Finish等的监听器
	private DialogInterface.OnClickListener getFinishOnClickListener() {
		// Used for the invalid billing id dialog; finishing leads to onDestroy reporting failure
		// to the caller.
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};
	}

}
