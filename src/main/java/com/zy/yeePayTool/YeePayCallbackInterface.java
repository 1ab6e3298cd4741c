/*
 * Single-method contract: implementers are handed a YeePayResultObject and return nothing.
 */
package com.zy.yeePayTool;

public interface YeePayCallbackInterface {
	//支付结果回调接口
	void yeePayCallback(YeePayResultObject yeePayResultObject);
}
