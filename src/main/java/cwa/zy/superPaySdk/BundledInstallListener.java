package cwa.zy.superPaySdk;

import android.view.View;

/** The install button: installs the bundled payment tool. */
final class BundledInstallListener implements View.OnClickListener {
	/**
	 * The activity is not kept. The install goes through the shared InstallManager.
	 */
	BundledInstallListener(ActivitySuperPaySDK activity) {
	}

	public void onClick(View v) {
		InstallManager.getInstance().install();
	}
}
