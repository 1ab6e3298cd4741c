/*
 * Stand-in for MIDP's javax.microedition.lcdui.Graphics over an android.graphics.Canvas. It keeps
 * MIDP's rules: setClip replaces the clip, translate is the Graphics' own origin, colours are
 * opaque 0xRRGGBB, and anchors place images and text. It is also the Nokia DirectGraphics of
 * itself, as on Nokia phones.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nokia.mid.ui.DirectGraphics;

public class Graphics implements DirectGraphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	/**
	 * drawRegion transforms by Sprite.TRANS_* value: a point (x, y) of a w x h region goes to
	 * (t0*x + t1*y + t2*w + t3*h, t4*x + t5*y + t6*w + t7*h) for the row {t0, ..., t7}.
	 */
	private static final int[][] TRANSFORMS = {
			{ 1, 0, 0, 0, 0, 1, 0, 0 }, // NONE
			{ 1, 0, 0, 0, 0, -1, 0, 1 }, // MIRROR_ROT180
			{ -1, 0, 1, 0, 0, 1, 0, 0 }, // MIRROR
			{ -1, 0, 1, 0, 0, -1, 0, 1 }, // ROT180
			{ 0, 1, 0, 0, 1, 0, 0, 0 }, // MIRROR_ROT270
			{ 0, -1, 0, 1, 1, 0, 0, 0 }, // ROT90
			{ 0, 1, 0, 0, -1, 0, 1, 0 }, // ROT270
			{ 0, -1, 0, 1, -1, 0, 1, 0 }, // MIRROR_ROT90
	};

	final Canvas canvas;
	private final Paint paint = new Paint();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int base;
	private int tx, ty;
	private int color;
	private Font font = Font.getFont(0, 0, Font.SIZE_MEDIUM);

	/** A Graphics drawing into the whole of bitmap, black, with no translation. */
	public Graphics(Bitmap bitmap) {
		canvas = new Canvas(bitmap);
		base = canvas.save();
		setColor(0);
	}

	public void setColor(int rgb) {
		color = rgb & 0xffffff;
		paint.setColor(0xff000000 | color);
		textPaint.setColor(0xff000000 | color);
	}

	public void setColor(int r, int g, int b) {
		setColor((r << 16) | (g << 8) | b);
	}

	public int getColor() {
		return color;
	}

	public void setFont(Font f) {
		font = f;
	}

	public void translate(int dx, int dy) {
		tx += dx;
		ty += dy;
	}

	/** Replaces the clip, in translated coordinates. */
	public void setClip(int x, int y, int w, int h) {
		canvas.restoreToCount(base);
		base = canvas.save();
		canvas.clipRect(x + tx, y + ty, x + tx + Math.max(w, 0), y + ty + Math.max(h, 0));
	}

	public void fillRect(int x, int y, int w, int h) {
		if (w > 0 && h > 0) {
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(x + tx, y + ty, x + tx + w, y + ty + h, paint);
		}
	}

	/** Covers (w+1) x (h+1) pixels, as MIDP does. */
	public void drawRect(int x, int y, int w, int h) {
		stroke();
		canvas.drawRect(x + tx + .5f, y + ty + .5f, x + tx + w + .5f, y + ty + h + .5f, paint);
	}

	public void drawRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		stroke();
		canvas.drawRoundRect(new RectF(x + tx + .5f, y + ty + .5f, x + tx + w + .5f, y + ty + h + .5f),
				arcW / 2f, arcH / 2f, paint);
	}

	/** Both end points included. */
	public void drawLine(int x1, int y1, int x2, int y2) {
		stroke();
		canvas.drawLine(x1 + tx + .5f, y1 + ty + .5f, x2 + tx + .5f, y2 + ty + .5f, paint);
		canvas.drawPoint(x2 + tx + .5f, y2 + ty + .5f, paint);
	}

	private void stroke() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
	}

	public void drawString(String s, int x, int y, int anchor) {
		textPaint.setTextSize(font.paint.getTextSize());
		Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
		float w = textPaint.measureText(s);
		float left = (anchor & HCENTER) != 0 ? x - w / 2 : (anchor & RIGHT) != 0 ? x - w : x;
		// VCENTER places text as TOP here, while MIDP refuses it for text with
		// IllegalArgumentException.
		int baseline = (anchor & BOTTOM) != 0 ? y - fm.descent : (anchor & BASELINE) != 0 ? y : y - fm.ascent;
		canvas.drawText(s, left + tx, baseline + ty, textPaint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		// A null image draws nothing here, while MIDP throws NullPointerException.
		if (img != null) {
			canvas.drawBitmap(img.bitmap, anchorX(x, img.getWidth(), anchor) + tx,
					anchorY(y, img.getHeight(), anchor) + ty, null);
		}
	}

	/**
	 * Draws the region (xSrc, ySrc, w, h) of src with a Sprite.TRANS_* transform; the anchor places
	 * the transformed region. The part of the region outside src is left out rather than refused.
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int w, int h, int transform, int xDest,
			int yDest, int anchor) {
		Rect region = new Rect(xSrc, ySrc, xSrc + w, ySrc + h);
		if (w <= 0 || h <= 0 || !region.intersect(0, 0, src.getWidth(), src.getHeight())) {
			return;
		}
		boolean swap = transform >= 4;
		int x0 = anchorX(xDest, swap ? h : w, anchor) + tx;
		int y0 = anchorY(yDest, swap ? w : h, anchor) + ty;
		// A transform outside 0..7 fails here with ArrayIndexOutOfBoundsException, while MIDP
		// throws IllegalArgumentException.
		int[] t = TRANSFORMS[transform];
		float c = t[2] * w + t[3] * h + x0, f = t[6] * w + t[7] * h + y0;
		Matrix m = new Matrix();
		m.setValues(new float[] { t[0], t[1], c - t[0] * xSrc - t[1] * ySrc,
				t[4], t[5], f - t[4] * xSrc - t[5] * ySrc, 0, 0, 1 });
		canvas.save();
		canvas.concat(m);
		canvas.drawBitmap(src.bitmap, region, region, null);
		canvas.restore();
	}

	private static int anchorX(int x, int w, int anchor) {
		return (anchor & HCENTER) != 0 ? x - w / 2 : (anchor & RIGHT) != 0 ? x - w : x;
	}

	private static int anchorY(int y, int h, int anchor) {
		return (anchor & VCENTER) != 0 ? y - h / 2 : (anchor & BOTTOM) != 0 ? y - h : y;
	}

	/** Fills a polygon with an ARGB colour blended over what is there. */
	public void fillPolygon(int[] xs, int xOff, int[] ys, int yOff, int n, int argb) {
		Path path = new Path();
		for (int i = 0; i < n; i++) {
			if (i == 0) {
				path.moveTo(xs[xOff] + tx, ys[yOff] + ty);
			} else {
				path.lineTo(xs[xOff + i] + tx, ys[yOff + i] + ty);
			}
		}
		Paint p = new Paint();
		p.setColor(argb);
		canvas.drawPath(path, p);
	}
}
