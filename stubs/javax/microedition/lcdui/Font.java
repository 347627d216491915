/*
 * Stand-in for the J2ME (MIDP) javax.microedition.lcdui.Font, over android.graphics.Paint.
 * Only the members the game calls. A size that is not SIZE_SMALL, SIZE_MEDIUM or SIZE_LARGE is
 * taken as a pixel size.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
	public static final int FACE_SYSTEM = 0;
	public static final int FACE_PROPORTIONAL = 64;
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_LARGE = 16;

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int pixels;

	private Font(int style, int pixels) {
		this.pixels = pixels;
		paint.setTextSize(pixels);
		paint.setTypeface((style & STYLE_BOLD) != 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
	}

	/**
	 * The face argument is ignored and only the bold style counts here. MIDP picks the face from
	 * face, and also honours italic and underlined.
	 */
	public static Font getFont(int face, int style, int size) {
		switch (size) {
		case SIZE_SMALL:
			return new Font(style, 16);
		case SIZE_MEDIUM:
			return new Font(style, 20);
		case SIZE_LARGE:
			return new Font(style, 24);
		}
		return new Font(style, size);
	}

	public int getHeight() {
		return pixels;
	}

	/** Distance from the top to the baseline: 13 for a 16 px font. */
	public int getBaselinePosition() {
		return pixels * 13 / 16;
	}

	public int stringWidth(String str) {
		return (int) Math.ceil(paint.measureText(str));
	}

	public int charWidth(char ch) {
		return stringWidth(String.valueOf(ch));
	}
}
