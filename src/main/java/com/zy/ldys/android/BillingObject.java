/*
 * A plain holder of one billing point's ID, total and paid amounts, which BillingObjectManager
 * saves and reloads as three fields.
 */
package com.zy.ldys.android;

/** How much of a billing point is paid, in yuan. */
public final class BillingObject {
	private String billingID;
	private int totleMoney;
	private int payedMoney;

	public String getBillingID() {
		return billingID;
	}

	/**
	 * Set it before storing in BillingObjectManager: its lookup calls equals on each stored ID.
	 */
	public void setBillingID(String billingID) {
		this.billingID = billingID;
	}

	public int getTotleMoney() {
		return totleMoney;
	}

	public void setTotleMoney(int totleMoney) {
		this.totleMoney = totleMoney;
	}

	public int getPayedMoney() {
		return payedMoney;
	}

	public void setPayedMoney(int payedMoney) {
		this.payedMoney = payedMoney;
	}
}
