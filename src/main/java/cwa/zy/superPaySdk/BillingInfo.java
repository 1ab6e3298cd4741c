/*
 * Each field is final and is set once by the constructor, and there are only getters. So one
 * instance describes one payment unchanged wherever it is passed.
 */
package cwa.zy.superPaySdk;

/** A payment to launch: who hears its result, the game, the billing point and its price in fen. */
public final class BillingInfo {
	private final BillingListener listener;
	private final String gameId;
	private final String billingName;
	private final String billingDescription;
	private final String billingId;
	private final int value;
	private final boolean isReg;

	/**
	 * No argument is checked, so null values are stored exactly as given.
	 */
	public BillingInfo(BillingListener listener, String gameId, String billingName, String billingDescription,
			String billingId, int value, boolean isReg) {
		this.listener = listener;
		this.gameId = gameId;
		this.billingName = billingName;
		this.billingDescription = billingDescription;
		this.billingId = billingId;
		this.value = value;
		this.isReg = isReg;
	}

	public BillingListener getListener() {
		return listener;
	}

	public String getGameId() {
		return gameId;
	}

	public String getBillingName() {
		return billingName;
	}

	public String getBillingDescription() {
		return billingDescription;
	}

	public String getBillingId() {
		return billingId;
	}

	public int getValue() {
		return value;
	}

	public boolean isReg() {
		return isReg;
	}
}
