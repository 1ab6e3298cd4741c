package cwa.zy.superPaySdk;

/** A payment's result: its billing point, whether it was paid, whether it was paid in part. */
public final class PayResult {
	private final String billingId;
	private final boolean isSuccess;
	private final boolean isPayPart;

	public PayResult(String billingId, boolean isSuccess, boolean isPayPart) {
		this.billingId = billingId;
		this.isSuccess = isSuccess;
		this.isPayPart = isPayPart;
	}

	public boolean isSuccess() {
		return isSuccess;
	}
}
