/*
 * Stand-in for MIDP's javax.microedition.lcdui.Font over Android's Paint text metrics. The sizes
 * are pixels of the game's 640x360 screen.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;

public class Font {
	public static final int STYLE_PLAIN = 0;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_LARGE = 16;

	private static final Font[] fonts = { new Font(20), new Font(16), new Font(24) };

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Font(int pixels) {
		paint.setTextSize(pixels);
	}

	/** Shared instances, one per size; face and style are the same for every game font. */
	public static Font getFont(int face, int style, int size) {
		// Unknown sizes give the medium font here, while MIDP throws IllegalArgumentException.
		return fonts[size == SIZE_SMALL ? 1 : size == SIZE_LARGE ? 2 : 0];
	}

	public int getHeight() {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		return fm.descent - fm.ascent;
	}

	public int stringWidth(String s) {
		return (int) Math.ceil(paint.measureText(s));
	}
}
