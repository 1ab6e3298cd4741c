package cwa.zy.superPaySdk;

/** The no-storage message's OK: closes the launcher as the other messages' OK does. */
final class SdCardErrorListener extends DialogOkListener {
	SdCardErrorListener(ActivitySuperPaySDK activity) {
		// It has no behavior of its own, as the other messages' OK.
		super(activity);
	}
}
