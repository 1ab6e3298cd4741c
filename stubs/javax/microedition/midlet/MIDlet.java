/*
 * Stand-in for MIDP's javax.microedition.midlet.MIDlet as the Android Activity that hosts it:
 * startApp when created, pauseApp and the current canvas's hideNotify when paused, showNotify when
 * resumed, notifyDestroyed finishing the Activity, and destroyApp when the Activity goes first.
 * The process ends with the Activity, so that the next start is the fresh VM a MIDlet expects.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;

import com.android.Util.AndroidUtil;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;

public abstract class MIDlet extends Activity {
	private boolean destroyed;

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidUtil.context = this;
		startApp();
	}

	protected void onPause() {
		super.onPause();
		pauseApp();
		FullCanvas current = Display.getDisplay(this).getCurrent();
		if (current != null) {
			current.hideNotify();
		}
	}

	protected void onResume() {
		super.onResume();
		// Unlike MIDP, startApp is not called again on leaving the paused state.
		FullCanvas current = Display.getDisplay(this).getCurrent();
		if (current != null) {
			current.showNotify();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		if (!destroyed) {
			destroyApp(true);
		}
		Process.killProcess(Process.myPid());
	}

	/** May come from any thread; the Activity finishes on its own. */
	public final void notifyDestroyed() {
		destroyed = true;
		runOnUiThread(this::finish);
	}

	public boolean platformRequest(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return false;
	}
}
