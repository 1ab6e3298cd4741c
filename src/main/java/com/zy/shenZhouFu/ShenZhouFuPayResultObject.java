/*
 * ShenZhouFuActivity stores the card query's answer here, then reads it back for its tip.
 */
package com.zy.shenZhouFu;

/** The phone-card payment's result. */
class ShenZhouFuPayResultObject {
	private boolean success;

	boolean isSuccess() {
		return success;
	}

	void setSuccess(boolean success) {
		this.success = success;
	}
}
