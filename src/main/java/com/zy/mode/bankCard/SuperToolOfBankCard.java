package com.zy.mode.bankCard;

import android.content.Context;

import com.zy.superTools.ActivitySuperPayTools;
import com.zy.superTools.SuperToolAbstract;
import com.zy.superTools.SuperToolPayObject;
import com.zy.superTools.SuperToolPayResultObject;
import com.zy.yeePayTool.YeePayCallbackInterface;
import com.zy.yeePayTool.YeePayForAndroidActivity;
import com.zy.yeePayTool.YeePayObject;
import com.zy.yeePayTool.YeePayResultObject;

/** The bank-card pay mode: a Yeepay order on the bank-card channel, the game card's twin. */
public final class SuperToolOfBankCard extends SuperToolAbstract implements YeePayCallbackInterface {
	/** Yeepay's channel for bank cards; the code names none, so this one stands for it. */
	private static final String SUPPORT_BANK_CARD = "CH_BANK";

	public void superPay(Context context, SuperToolPayObject superToolPayObject) {
		// Stored first, so getSuperToolPayObject returns this payment while the Yeepay order runs.
		super.superPay(context, superToolPayObject);
		int value = superToolPayObject.getValue();
		// In debug mode the order is for 1 fen, whatever the billing point's price.
		if (ActivitySuperPayTools.isDebugMode()) {
			value = 1;
		}
		YeePayForAndroidActivity.yeePay(context, new YeePayObject(this, superToolPayObject.getBillingId(), value,
				superToolPayObject.getBillingName(), superToolPayObject.getBillingDescription(), SUPPORT_BANK_CARD,
				superToolPayObject.getGameId()));
	}

	public void yeePayCallback(YeePayResultObject yeePayResultObject) {
		// The callback must have been added before the result arrives. isPayPart is always false
		// for this mode.
		getSuperToolCallbackInterface().superToolPayCallback(
				new SuperToolPayResultObject(yeePayResultObject.getBillingId(), yeePayResultObject.isSuccess(), false));
	}
}
