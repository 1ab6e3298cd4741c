package cwa.zy.superPaySdk;

import android.content.DialogInterface;

/** The message's OK: closes the launcher, which then reports the payment failed. */
class DialogOkListener implements DialogInterface.OnClickListener {
	private final ActivitySuperPaySDK activity;

	DialogOkListener(ActivitySuperPaySDK activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Every button does the same, whatever which is.
		activity.finish();
	}
}
