package cwa.zy.superPaySdk;

import android.view.View;

/** The return button: closes the launcher, which then reports the payment failed. */
final class ReturnClickListener implements View.OnClickListener {
	private final ActivitySuperPaySDK activity;

	ReturnClickListener(ActivitySuperPaySDK activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Nothing is reported here. The launcher's finishing reports the failure.
		activity.finish();
	}
}
