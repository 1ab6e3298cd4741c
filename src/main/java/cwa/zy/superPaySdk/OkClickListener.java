package cwa.zy.superPaySdk;

import android.view.View;

/** The OK button after the install: pays with the tool now installed. */
class OkClickListener implements View.OnClickListener {
	private final ActivitySuperPaySDK activity;

	OkClickListener(ActivitySuperPaySDK activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Pays with the installed tool. PayClickListener's click does the same.
		activity.launchPayTools();
	}
}
