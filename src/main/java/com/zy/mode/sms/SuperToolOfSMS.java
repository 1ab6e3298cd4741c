/*
 * Routes a pay request through LdysTools. superPay stores the request, creates the tool for the
 * game id, registers itself as listener, sets the debug address and then sends the amount. The
 * tool later calls callBack, which wraps the outcome with the stored billing id for the base
 * class's callback.
 */
package com.zy.mode.sms;

import android.content.Context;

import com.zy.ldys.android.LdysTools;
import com.zy.ldys.android.LdysToolsCallBackInterface;
import com.zy.superTools.ActivitySuperPayTools;
import com.zy.superTools.SuperToolAbstract;
import com.zy.superTools.SuperToolPayObject;
import com.zy.superTools.SuperToolPayResultObject;

public final class SuperToolOfSMS extends SuperToolAbstract implements LdysToolsCallBackInterface {
	@Override
	public void superPay(Context context, SuperToolPayObject superToolPayObject) {
		super.superPay(context, superToolPayObject);
		LdysTools.createLdysTools(context, superToolPayObject.getGameId());
		LdysTools.addLdysToolsCallBackInterface(this);

		// Outside debug mode the string "none" is passed in place of the debug address.
		if (ActivitySuperPayTools.isDebugMode()) {
			System.out.println("测试模式开启");
			LdysTools.getInstance().setDebugMode(
					ActivitySuperPayTools.getDebugAddress());
		} else {
			LdysTools.getInstance().setDebugMode("none");
		}
		
		// This is integer division by 100, so a value of 250 sends 2 and anything under 100 sends
		// 0.
		int value=superToolPayObject.getValue()/100;
		LdysTools.getInstance().sendYB(value,
				superToolPayObject.getBillingId(),
				superToolPayObject.getIsReg(),
				superToolPayObject.getBillingDescription());
	}

	@Override
	public void callBack(boolean isSuccess, String billingID, boolean isPayPart) {
		// The billing id comes from the stored request, not from the billingID argument, so the
		// result carries the id of the request that was sent.
		SuperToolPayObject stpo = getSuperToolPayObject();
		SuperToolPayResultObject stpro = new SuperToolPayResultObject(
				stpo.getBillingId(), isSuccess, isPayPart);
		getSuperToolCallbackInterface().superToolPayCallback(stpro);
	}
}
