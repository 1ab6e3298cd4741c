package cwa.zy.superPaySdk;

/** The pay button: pays with the payment tool installed, though an older one, as OK does. */
final class PayClickListener extends OkClickListener {
	PayClickListener(ActivitySuperPaySDK activity) {
		// It has no behavior of its own: its click is OK's click.
		super(activity);
	}
}
