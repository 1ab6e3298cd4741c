/*
 * Callback that receives the billing result, the billing point and a partial-payment flag.
 */
package com.zy.ldys.android;

public interface LdysToolsCallBackInterface {
	public void callBack(boolean billingOK, String billingPoint, boolean isPayPart);
}
