/*
 * Stand-in for the Nokia UI API's com.nokia.mid.ui.FullCanvas (with the part of MIDP's Canvas the
 * game uses) as an Android View. repaint() paints at once, on the calling thread, into a 640x360
 * back buffer while the view is shown; onDraw shows that buffer scaled to the view. Android keys
 * become the J2ME key codes and touches are scaled back to the game's 640x360 coordinates.
 */
package com.nokia.mid.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.android.Util.AndroidUtil;

import javax.microedition.lcdui.Graphics;

public abstract class FullCanvas extends View {
	public static final int WIDTH = 640, HEIGHT = 360;

	/** Pairs of an Android key code and the J2ME key code it becomes. */
	public static final int[][] KEYS = {
			{ KeyEvent.KEYCODE_DPAD_UP, -1 }, { KeyEvent.KEYCODE_DPAD_DOWN, -2 },
			{ KeyEvent.KEYCODE_DPAD_LEFT, -3 }, { KeyEvent.KEYCODE_DPAD_RIGHT, -4 },
			{ KeyEvent.KEYCODE_DPAD_CENTER, -5 }, { KeyEvent.KEYCODE_ENTER, -5 },
			{ KeyEvent.KEYCODE_SOFT_LEFT, -6 }, { KeyEvent.KEYCODE_MENU, -6 },
			{ KeyEvent.KEYCODE_SOFT_RIGHT, -7 }, { KeyEvent.KEYCODE_BACK, -7 },
			{ KeyEvent.KEYCODE_STAR, 42 }, { KeyEvent.KEYCODE_POUND, 35 },
			{ KeyEvent.KEYCODE_0, 48 }, { KeyEvent.KEYCODE_1, 49 }, { KeyEvent.KEYCODE_2, 50 },
			{ KeyEvent.KEYCODE_3, 51 }, { KeyEvent.KEYCODE_4, 52 }, { KeyEvent.KEYCODE_5, 53 },
			{ KeyEvent.KEYCODE_6, 54 }, { KeyEvent.KEYCODE_7, 55 }, { KeyEvent.KEYCODE_8, 56 },
			{ KeyEvent.KEYCODE_9, 57 } };

	/** What the screen shows; painting into it and showing it hold its lock. */
	public final Bitmap screen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	private final Graphics screenGraphics = new Graphics(screen);
	private final Paint scaling = new Paint(Paint.FILTER_BITMAP_FLAG);

	protected FullCanvas() {
		super(AndroidUtil.context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	protected abstract void paint(Graphics g);

	public void showNotify() {
	}

	public void hideNotify() {
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	/** Nothing is painted while the canvas is not shown, as in MIDP. */
	public final void repaint() {
		if (!isShown()) {
			return;
		}
		synchronized (screen) {
			// Unlike MIDP, where repaint only asks for a later paint on the event thread, the
			// paint is done before repaint returns.
			paint(screenGraphics);
		}
		postInvalidate();
	}

	/** repaint() has already painted, so nothing is left pending. */
	public final void serviceRepaints() {
	}

	protected void onDraw(Canvas canvas) {
		synchronized (screen) {
			canvas.drawBitmap(screen, null, new Rect(0, 0, getWidth(), getHeight()), scaling);
		}
	}

	private static int toJ2me(int androidKey) {
		for (int[] k : KEYS) {
			if (k[0] == androidKey) {
				return k[1];
			}
		}
		return 0;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int key = toJ2me(keyCode);
		if (key == 0) {
			return super.onKeyDown(keyCode, event);
		}
		// Repeats are dropped here, while MIDP reports them through keyRepeated, which this stub
		// does not have.
		if (event.getRepeatCount() == 0) {
			keyPressed(key);
		}
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int key = toJ2me(keyCode);
		if (key == 0) {
			return super.onKeyUp(keyCode, event);
		}
		keyReleased(key);
		return true;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) (event.getX() * WIDTH / Math.max(getWidth(), 1));
		int y = (int) (event.getY() * HEIGHT / Math.max(getHeight(), 1));
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			pointerDragged(x, y);
			break;
		case MotionEvent.ACTION_UP:
			pointerReleased(x, y);
			break;
		}
		return true;
	}
}
