package com.zy.superTools;

import android.content.Context;

/** A pay mode of the chooser: it takes the chooser as its callback, then pays. */
public interface SuperToolInterface {
	/**
	 * Must come before superPay, whose result goes to this callback.
	 */
	void addSuperToolCallbackInterface(SuperToolCallbackInterface superToolCallbackInterface);

	void superPay(Context context, SuperToolPayObject superToolPayObject);
}
