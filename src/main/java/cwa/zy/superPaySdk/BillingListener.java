package cwa.zy.superPaySdk;

/** Told the result of a launched payment. */
public interface BillingListener {
	void onPayResult(PayResult payResult);
}
