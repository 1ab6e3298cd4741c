package com.zy.superTools;

/** Told the result of a payment: the chooser by its pay mode, the game by the chooser. */
public interface SuperToolCallbackInterface {
	void superToolPayCallback(SuperToolPayResultObject superToolPayResultObject);
}
