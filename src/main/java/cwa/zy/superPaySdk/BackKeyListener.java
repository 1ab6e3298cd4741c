/*
 * Returning true for BACK consumes the key, so the dialog stays open. Any other key returns false
 * and is handled normally.
 */
package cwa.zy.superPaySdk;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Keeps BACK from closing a dialog. */
final class BackKeyListener implements DialogInterface.OnKeyListener {
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
