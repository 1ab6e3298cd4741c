/*
 * Keeps the payment and the result callback for every pay mode. A caller first adds the callback,
 * then calls superPay. A subclass such as the bank-card mode calls super.superPay before starting
 * its own order, so the getters can read both values when the result comes back.
 */
package com.zy.superTools;

import android.content.Context;

/** The pay modes' common part: the payment and the callback its result goes to. */
public abstract class SuperToolAbstract implements SuperToolInterface {
	private SuperToolPayObject superToolPayObject;
	private SuperToolCallbackInterface superToolCallbackInterface;

	public void addSuperToolCallbackInterface(SuperToolCallbackInterface superToolCallbackInterface) {
		this.superToolCallbackInterface = superToolCallbackInterface;
	}

	/**
	 * Only stores the order. A subclass that skips the super call leaves getSuperToolPayObject
	 * returning null.
	 */
	public void superPay(Context context, SuperToolPayObject superToolPayObject) {
		this.superToolPayObject = superToolPayObject;
	}

	protected SuperToolPayObject getSuperToolPayObject() {
		return superToolPayObject;
	}

	/**
	 * This is null until addSuperToolCallbackInterface has been called.
	 */
	protected SuperToolCallbackInterface getSuperToolCallbackInterface() {
		return superToolCallbackInterface;
	}
}
