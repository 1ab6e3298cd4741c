package cwa.zy.superPaySdk;

import android.view.View;

/** The pay button: pays with the payment tool installed, though an older one. */
final class PayClickListener implements View.OnClickListener {
	private final ActivitySuperPaySDK activity;

	PayClickListener(ActivitySuperPaySDK activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.launchPayTools();
	}
}
