/*
 * Bridges the generic payment interface to a card payment. superPay forwards the order to
 * YeePayForAndroidActivity.yeePay with this object as the callback. yeePayCallback then turns the
 * result back into a SuperToolPayResultObject for the registered callback.
 */
package com.zy.mode.gameCard;

import android.content.Context;

import com.zy.superTools.ActivitySuperPayTools;
import com.zy.superTools.SuperToolAbstract;
import com.zy.superTools.SuperToolPayObject;
import com.zy.superTools.SuperToolPayResultObject;
import com.zy.yeePayTool.YeePayCallbackInterface;
import com.zy.yeePayTool.YeePayForAndroidActivity;
import com.zy.yeePayTool.YeePayObject;
import com.zy.yeePayTool.YeePayResultObject;

public final class SuperToolOfGameCard extends SuperToolAbstract implements YeePayCallbackInterface{	
	public void superPay(Context context,SuperToolPayObject superToolPayObject){
		super.superPay(context,superToolPayObject);
		int value=superToolPayObject.getValue();
		// In debug mode the amount sent is forced to 1, whatever the order's value.
		if(ActivitySuperPayTools.isDebugMode()){
			System.out.println("测试模式开启");
			value=1;
		}
		YeePayForAndroidActivity.yeePay(context, new YeePayObject(
				this,
				superToolPayObject.getBillingId(),
				value,
				superToolPayObject.getBillingName(),
				superToolPayObject.getBillingDescription(),
				"CH_GAME",
				superToolPayObject.getGameId()));
	}
	
	public void yeePayCallback(YeePayResultObject yeePayResultObject){
		// Only the billing ID and success flag are carried over; the third argument is always
		// false.
		SuperToolPayResultObject stpro=new SuperToolPayResultObject(yeePayResultObject.getBillingId(),yeePayResultObject.isSuccess(),false);
		getSuperToolCallbackInterface().superToolPayCallback(stpro);
	}
}
