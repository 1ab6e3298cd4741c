package com.zy.ldys.android;

import android.content.Context;

import java.util.Vector;

/**
 * How much of each billing point is paid, kept in PublicTools' record store over restarts, so
 * that a payment left in part goes on at the next SMS.
 */
public final class BillingObjectManager {
	private static final BillingObjectManager billingObjectManager = new BillingObjectManager();
	/** The record store's file and its one record. */
	private static final String FILE_NAME = "ldysBilling";
	private static final int RECORD_ID = 1;
	private final Vector<BillingObject> billings = new Vector<BillingObject>();

	public static void setContext(Context context) {
		PublicTools.setContext(context);
	}

	public static BillingObjectManager getInstance() {
		return billingObjectManager;
	}

	public void loadBilling() {
		// Cleared first, so loading again adds no duplicates; with no record the list stays empty.
		billings.removeAllElements();
		byte[] data = PublicTools.loadRecord(FILE_NAME, RECORD_ID);
		if (data == null) {
			return;
		}
		Vector<?> fields = PublicTools.formatByteArray1ToVector(data);
		for (int i = 0; i < fields.size(); i++) {
			// Each entry holds three parts in saveBilling's order: id, total, paid. Change both
			// methods together.
			byte[][] f = PublicTools.formatByteArray1ToByteArray2((byte[]) fields.elementAt(i));
			BillingObject bo = new BillingObject();
			bo.setBillingID(PublicTools.formatByteArrayDataPageToString(f[0]));
			bo.setTotleMoney(PublicTools.formatByteArrayDataPageToInt(f[1]));
			bo.setPayedMoney(PublicTools.formatByteArrayDataPageToInt(f[2]));
			billings.addElement(bo);
		}
	}

	/** The billing point's payment, or null. */
	public BillingObject getBillingObjectById(String billingID) {
		for (int i = 0; i < billings.size(); i++) {
			// Returns the first match; setBillingObject keeps at most one entry per billing point.
			if (billings.elementAt(i).getBillingID().equals(billingID)) {
				return billings.elementAt(i);
			}
		}
		return null;
	}

	/** Adds the payment, or puts it in the place of the one of its billing point. */
	public void setBillingObject(BillingObject billingObject) {
		// The old entry is dropped, so the replacement moves to the end of the list.
		BillingObject old = getBillingObjectById(billingObject.getBillingID());
		if (old != null) {
			billings.removeElement(old);
		}
		billings.addElement(billingObject);
	}

	public void saveBilling() {
		Vector<byte[]> fields = new Vector<byte[]>();
		for (int i = 0; i < billings.size(); i++) {
			BillingObject bo = billings.elementAt(i);
			fields.addElement(PublicTools.formatByteArray2ToByteArray1(new byte[][] {
					PublicTools.formatStringToByteArrayDataPage(bo.getBillingID()),
					PublicTools.formatIntToByteArrayDataPage(bo.getTotleMoney()),
					PublicTools.formatIntToByteArrayDataPage(bo.getPayedMoney()) }));
		}
		// The whole list goes out as one record, in place of the one saved before.
		PublicTools.saveRecord(FILE_NAME, RECORD_ID, PublicTools.formatVectorToByteArray1(fields));
	}
}
