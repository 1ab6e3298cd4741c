/*
 * Stand-in for the Nokia UI API's com.nokia.mid.ui.DirectGraphics: the one call the game makes.
 * Graphics implements it.
 */
package com.nokia.mid.ui;

public interface DirectGraphics {
	/** Fills the polygon of nPoints corners with an ARGB colour blended over the destination. */
	void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor);
}
