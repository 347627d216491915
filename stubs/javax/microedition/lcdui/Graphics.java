/*
 * Stand-in for the J2ME (MIDP) javax.microedition.lcdui.Graphics, drawing on an
 * android.graphics.Canvas. Only the members the game calls, plus drawRegion with two zoom factors.
 * A colour with a non-zero alpha byte keeps it; a zero alpha byte is opaque, as in MIDP.
 */
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	private final Canvas canvas;
	private final Paint paint = new Paint();
	private int saveCount;
	private int color;
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	public Graphics(Canvas canvas) {
		this.canvas = canvas;
		saveCount = canvas.save();
		setColor(0);
	}

	public void setColor(int color) {
		this.color = color;
		// MIDP ignores the top byte altogether, so a colour there is always opaque; here a partial
		// alpha makes it translucent.
		paint.setColor((color >>> 24) == 0 ? color | 0xff000000 : color);
	}

	/**
	 * This returns the value as it was set, alpha byte included, where MIDP returns 0x00RRGGBB.
	 */
	public int getColor() {
		return color;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Font getFont() {
		return font;
	}

	/** Replaces the clip, as in MIDP; Canvas alone can only narrow it. */
	public void setClip(int x, int y, int width, int height) {
		canvas.restoreToCount(saveCount);
		saveCount = canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
	}

	public void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public void drawRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	/** MIDP angles run counter-clockwise from three o'clock, Android's clockwise. */
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawArc(new RectF(x, y, x + width, y + height), -startAngle, -arcAngle, false, paint);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawArc(new RectF(x, y, x + width, y + height), -startAngle, -arcAngle, true, paint);
	}

	public void drawString(String str, int x, int y, int anchor) {
		int width = font.stringWidth(str);
		int baseline = y;
		// VCENTER is accepted for text here; MIDP throws IllegalArgumentException for it.
		if ((anchor & BASELINE) == 0) {
			if ((anchor & BOTTOM) != 0)
				baseline = y - font.getHeight() + font.getBaselinePosition();
			else if ((anchor & VCENTER) != 0)
				baseline = y - font.getHeight() / 2 + font.getBaselinePosition();
			else
				baseline = y + font.getBaselinePosition();
		}
		font.paint.setColor(paint.getColor());
		canvas.drawText(str, left(x, width, anchor), baseline, font.paint);
	}

	/** An image wholly off the canvas draws nothing (a pixel copy would run out of the canvas). */
	public void drawImage(Image img, int x, int y, int anchor) {
		// A BASELINE anchor is taken as TOP here, where MIDP rejects it for images.
		int left = left(x, img.getWidth(), anchor), top = top(y, img.getHeight(), anchor);
		if (left < canvas.getWidth() && top < canvas.getHeight() && left + img.getWidth() > 0 && top + img.getHeight() > 0)
			canvas.drawBitmap(img.bitmap, left, top, null);
	}

	public void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform, int x_dest,
			int y_dest, int anchor) {
		drawRegion(src, x_src, y_src, width, height, transform, x_dest, y_dest, anchor, 1f, 1f);
	}

	/**
	 * MIDP transforms: 1, 2, 4 and 7 mirror the region about its vertical centre first, then it
	 * turns clockwise by ROTATION degrees; zoomx and zoomy scale the result.
	 */
	public void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform, int x_dest,
			int y_dest, int anchor, float zoomx, float zoomy) {
		// A source region that runs past the image is not rejected here, unlike MIDP, which throws
		// IllegalArgumentException.
		Matrix m = new Matrix();
		m.setTranslate(-x_src, -y_src);
		if (transform == 1 || transform == 2 || transform == 4 || transform == 7)
			m.postScale(-1, 1);
		m.postRotate(ROTATION[transform]);
		m.postScale(zoomx, zoomy);
		RectF bounds = new RectF(x_src, y_src, x_src + width, y_src + height);
		m.mapRect(bounds);
		int w = Math.round(bounds.width());
		int h = Math.round(bounds.height());
		int left = left(x_dest, w, anchor);
		int top = top(y_dest, h, anchor);
		m.postTranslate(left - bounds.left, top - bounds.top);
		canvas.save();
		canvas.clipRect(left, top, left + w, top + h);
		canvas.drawBitmap(src.bitmap, m, null);
		canvas.restore();
	}

	private static final int[] ROTATION = { 0, 180, 0, 180, 270, 90, 270, 90 };

	private static int left(int x, int width, int anchor) {
		if ((anchor & HCENTER) != 0)
			return x - width / 2;
		if ((anchor & RIGHT) != 0)
			return x - width;
		return x;
	}

	private static int top(int y, int height, int anchor) {
		if ((anchor & VCENTER) != 0)
			return y - height / 2;
		if ((anchor & BOTTOM) != 0)
			return y - height;
		return y;
	}
}
