/*
 * Draws text with Ui.drawStringMoreLine into a 640 by 360 bitmap and checks which character cells
 * hold ink. A cell is the width of one CJK character by the font height. Each test also compares
 * the returned value with the index where drawing stopped.
 */
package com.telrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Ui.drawStringMoreLine, which the loading tips and the narration are drawn with. */
@RunWith(GameTestRunner.class)
public class UiTextTest {
	private final Font font = XUtils.fonts[0];
	private final int cw = font.stringWidth("一"), lh = font.getHeight();
	private final Bitmap pixels = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
	private final Graphics g = new Graphics(pixels);

	@Test
	public void wrapsToTheWidthAndStopsAtTheHeight() {
		// Six characters go into a box two cells wide and two lines high: two fit per line, so
		// drawing stops at index 4 and the third line stays empty.
		int stop = Ui.drawStringMoreLine(g, "一二三四五六", 0xffffff, 0, 0, lh, 2 * cw, 2 * lh, 0, 0, font, 0, 50);
		assertEquals("two lines of two", 4, stop);
		assertTrue(inked(cw, lh, 0xffffffff));
		assertFalse("nothing on a third line", inked(0, 2 * lh, 0xffffffff));
	}

	@Test
	public void colourCodesSwitchAndEndTheColour() {
		String s = "一#1二#0三";
		// All seven characters are consumed; #1 paints the next character in 0xffff5040 and #0
		// returns to the given colour, drawn with full alpha added.
		assertEquals(s.length(), Ui.drawStringMoreLine(g, s, 0xffffff, 0, 0, lh, 600, lh, 0, 0, font, 0, 50));
		assertTrue("the enemy's colour", inked(cw, 0, 0xffff5040));
		assertFalse(inked(2 * cw, 0, 0xffff5040));
		assertTrue("back to the given colour", inked(2 * cw, 0, 0xffffffff));
	}

	@Test
	public void drawsOnlyTheWindowFromBegin() {
		// With the last two arguments at 1, only the character at index 1 is drawn, in the first
		// cell, and the index after it, 2, is returned.
		assertEquals(2, Ui.drawStringMoreLine(g, "一二三", 0xffffff, 0, 0, lh, 600, lh, 0, 0, font, 1, 1));
		assertTrue(inked(0, 0, 0xffffffff));
		assertFalse(inked(cw, 0, 0xffffffff));
	}

	/** Whether a character cell at (x, y) holds a pixel of that colour. */
	private boolean inked(int x, int y, int argb) {
		// The whole cell is scanned, so a single pixel of exactly the given ARGB is enough.
		for (int i = x; i < x + cw; i++) {
			for (int j = y; j < y + lh; j++) {
				if (pixels.getPixel(i, j) == argb) {
					return true;
				}
			}
		}
		return false;
	}
}
