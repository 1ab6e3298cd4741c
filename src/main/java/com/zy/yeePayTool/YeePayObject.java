/*
 * Holds the order data that is handed to YeePayForAndroidActivity.yeePay. Every field is final and
 * is set once in the constructor. The bank-card mode builds one from the chooser's payment, passes
 * itself as the callback, and forces the amount to 1 in debug mode.
 */
package com.zy.yeePayTool;

/** A Yeepay order: who is told its result, the billing point, the amount in fen and what it buys. */
public final class YeePayObject {
	/**
	 * This receives the YeePayResultObject. The bank-card mode passes itself here and turns the
	 * result into a SuperToolPayResultObject.
	 */
	private final YeePayCallbackInterface yeePayCallbackInterface;
	private final String billingId;
	/**
	 * The bank-card mode's debug value of 1 therefore charges one fen.
	 */
	private final int amount;
	private final String productName;
	private final String productDesc;
	/**
	 * This is the pay channel, such as CH_BANK from the bank-card mode.
	 */
	private final String support;
	private final String gameId;

	public YeePayObject(YeePayCallbackInterface yeePayCallbackInterface, String billingId, int amount,
			String productName, String productDesc, String support, String gameId) {
		this.yeePayCallbackInterface = yeePayCallbackInterface;
		this.billingId = billingId;
		this.amount = amount;
		this.productName = productName;
		this.productDesc = productDesc;
		this.support = support;
		this.gameId = gameId;
	}

	public YeePayCallbackInterface getYeePayCallbackInterface() {
		return yeePayCallbackInterface;
	}

	public String getBillingId() {
		return billingId;
	}

	public int getAmount() {
		return amount;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getSupport() {
		return support;
	}

	public String getGameId() {
		return gameId;
	}
}
