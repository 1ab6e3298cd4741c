package cwa.zy.superPaySdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows the launcher's messages on the main thread, BACK blocked: what 0 a dialog of the views
 * in obj (a text, then its buttons), what 1 a one-button dialog of {context, title, message,
 * button, listener}.
 */
final class InstallHandler extends Handler {
	private final ActivitySuperPaySDK activity;
	private Dialog dialog;

	InstallHandler(ActivitySuperPaySDK activity) {
		// Bound to the main looper, so messages sent from any thread show their dialogs on the UI
		// thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Object[] o = (Object[]) msg.obj;
		// Only one dialog is up at a time: the one before is dismissed first.
		if (dialog != null) {
			dialog.dismiss();
		}
		if (msg.what == 0) {
			LinearLayout views = new LinearLayout(activity);
			views.setOrientation(LinearLayout.VERTICAL);
			for (Object view : o) {
				views.addView((View) view);
			}
			dialog = new AlertDialog.Builder(activity).setView(views).create();
		} else {
			// The array must hold exactly these types in this order, or a cast throws
			// ClassCastException.
			dialog = new AlertDialog.Builder((Context) o[0]).setTitle((String) o[1]).setMessage((String) o[2])
					.setPositiveButton((String) o[3], (DialogInterface.OnClickListener) o[4]).create();
		}
		// Neither BACK nor a touch outside closes it. Only its buttons do.
		dialog.setCancelable(false);
		ActivitySuperPaySDK.disableBackKey(dialog);
		dialog.show();
	}
}
