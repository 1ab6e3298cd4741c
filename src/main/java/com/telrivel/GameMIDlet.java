package com.telrivel;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that starts the game: it makes the one MainCanvas, whose constructor starts the game
 * thread, and shows it.
 */
public class GameMIDlet extends MIDlet {
	private MainCanvas canvas;

	protected void startApp() {
		// startApp runs again on each resume, so the check keeps a single canvas and the one game
		// thread it started.
		if (canvas == null) {
			canvas = new MainCanvas(this);
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	/** MainCanvas.hideNotify and showNotify pause and resume the game. */
	protected void pauseApp() {
	}

	/** Called from the game thread once its loop has ended. */
	public void destroyApp(boolean unconditional) {
		MainCanvas.exitGame();
		notifyDestroyed();
	}
}
