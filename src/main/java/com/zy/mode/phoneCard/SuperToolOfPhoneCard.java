/*
 * Routes a pay request into the prepaid-card screens. superPay stores the request through the base
 * class and opens them via MainActivity.pay, passing itself as the listener. When the flow ends,
 * payResultShenZhouFu turns the boolean outcome into a result object for the base class's
 * callback.
 */
package com.zy.mode.phoneCard;

import android.content.Context;

import com.zy.shenZhouFu.MainActivity;
import com.zy.shenZhouFu.ShenZhouFuPayResultInterface;
import com.zy.superTools.ActivitySuperPayTools;
import com.zy.superTools.SuperToolAbstract;
import com.zy.superTools.SuperToolPayObject;
import com.zy.superTools.SuperToolPayResultObject;

public final class SuperToolOfPhoneCard extends SuperToolAbstract implements ShenZhouFuPayResultInterface{
	@Override
	public void superPay(Context context,SuperToolPayObject superToolPayObject) {
		super.superPay(context,superToolPayObject);
		
		int price=superToolPayObject.getValue();
		// In debug mode the amount is forced to 1. MainActivity reads it as fen, so it shows as
		// 0.01.
		if (ActivitySuperPayTools.isDebugMode()) {
			price=1;
			System.out.println("测试模式开启");
		}
		MainActivity.pay(context, price, superToolPayObject.getBillingDescription(), superToolPayObject.getGameId(), this);
	}
	
	@Override
	public void payResultShenZhouFu(boolean isSuccess) {
		// Relies on superPay having stored the request first. For this channel the partial-payment
		// flag is always false.
		SuperToolPayObject stpo=getSuperToolPayObject();
		SuperToolPayResultObject stpro=new SuperToolPayResultObject(stpo.getBillingId(), isSuccess, false);
		getSuperToolCallbackInterface().superToolPayCallback(stpro);
	}
}
