/*
 * Stand-in for MIDP's javax.microedition.lcdui.Display: making a canvas current shows it as the
 * MIDlet Activity's content.
 */
package javax.microedition.lcdui;

import com.nokia.mid.ui.FullCanvas;

import java.util.Map;
import java.util.WeakHashMap;

import javax.microedition.midlet.MIDlet;

public class Display {
	private static final Map<MIDlet, Display> displays = new WeakHashMap<>();
	private final MIDlet midlet;
	private FullCanvas current;

	private Display(MIDlet midlet) {
		this.midlet = midlet;
	}

	public static synchronized Display getDisplay(MIDlet midlet) {
		return displays.computeIfAbsent(midlet, Display::new);
	}

	public void setCurrent(FullCanvas canvas) {
		// A null canvas is not allowed here; in MIDP it leaves the current screen as it is.
		current = canvas;
		midlet.setContentView(canvas);
		canvas.requestFocus();
	}

	public FullCanvas getCurrent() {
		return current;
	}
}
