/*
 * Stand-in for the J2ME (MIDP) javax.microedition.lcdui.Image, over android.graphics.Bitmap.
 * Only the members the game calls; createImage(String) reads the file from the app's assets.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.cl.cat.CATMIDlet;

import java.io.IOException;
import java.io.InputStream;

public class Image {
	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static Image createImage(String name) throws IOException {
		InputStream in = CATMIDlet.midlet.getAssets().open(name);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null)
				throw new IOException("not an image: " + name);
			return new Image(bitmap);
		} finally {
			in.close();
		}
	}

	/** A mutable image, white as in MIDP. */
	public static Image createImage(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		return new Image(bitmap);
	}

	public static Image createImage(Image image, int x, int y, int width, int height, int transform) {
		boolean turned = (transform & 4) != 0;
		Image region = new Image(Bitmap.createBitmap(turned ? height : width, turned ? width : height,
				Bitmap.Config.ARGB_8888));
		region.getGraphics().drawRegion(image, x, y, width, height, transform, 0, 0, Graphics.TOP | Graphics.LEFT);
		return region;
	}

	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		int[] colors = rgb;
		if (!processAlpha) {
			colors = new int[width * height];
			for (int i = 0; i < colors.length; i++)
				colors[i] = rgb[i] | 0xff000000;
		}
		return new Image(Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888));
	}

	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
		bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}

	/**
	 * Every image gives a Graphics here. MIDP throws IllegalStateException for an immutable image,
	 * such as one loaded from a file or built from RGB data.
	 */
	public Graphics getGraphics() {
		return new Graphics(new android.graphics.Canvas(bitmap));
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
