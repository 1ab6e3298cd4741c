package com.zy.ldys.android;

import android.content.Context;

/**
 * The billing points paid in part, kept over restarts. The SMS issue brings its behaviour; until
 * then it holds none.
 */
public final class BillingObjectManager {
	private static final BillingObjectManager billingObjectManager = new BillingObjectManager();

	public static void setContext(Context context) {
	}

	public static BillingObjectManager getInstence() {
		return billingObjectManager;
	}

	public void loadBilling() {
	}

	public BillingObject getBillingObjectById(String billingID) {
		return null;
	}

	public void setBillingObject(BillingObject billingObject) {
	}

	public void saveBilling() {
	}
}
