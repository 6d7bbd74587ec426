package unnamed;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

/**
 * Bitmap data. Generate from Bitmap, and flush to Bitmap.
 * Use this to modify data.
 */
public final class BitmapPixels {

	public Bitmap source;
	public Bitmap result;

	private int[] pixels;
	int width;
	int height;

	@Override
	public final Object clone() throws CloneNotSupportedException {
		// Rebuilt from source, so edits made only in pixels are not carried into the clone.
		return new BitmapPixels(this.source);
	}

	public BitmapPixels(Bitmap source){
		this.source = source;
		this.width = this.source.getWidth();
		this.height = this.source.getHeight();
		this.result = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
		swapChannels();
	}

	private void swapChannels() {
		pixels = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		// convert from ARGB to ABGR(default config ARGB_8888)
		for (int x = 0; x < height; x++) {
			for (int y = 0; y < width; y++) {
				// The outer x walks rows and the inner y walks columns, so offset is column plus
				// row times width; for width 4, row 2 and column 1 it is 9.
				int offset = y + x * width;

				int oldR = (pixels[offset] >> 16) & 0xFF;
				int oldG = (pixels[offset] >> 8) & 0xFF;
				int oldB = pixels[offset] & 0xFF;

				int newR = oldR;
				int newG = oldG;
				int newB = oldB;

				// Alpha is forced opaque and red and blue trade places; for example, 0x80112233
				// becomes 0xff332211.
				pixels[offset] = 0xff000000 | (newB << 16) | (newG << 8) | newR;
			}
		}
	}

	public final void setPixel(int x, int y, int color) {
		// x is the column and y the row, the same indexing as getRed, getGreen and getBlue.
		int offset = y * source.getWidth() + x;
		// color is ARGB; it is kept with red and blue swapped, as swapChannels keeps the pixels.
		pixels[offset] = (color & 0xFF00FF00) | ((color >> 16) & 0xFF) | ((color & 0xFF) << 16);
	}

	public final void setArgb(int x, int y, int r, int g, int b) {
		int offset = y * source.getWidth() + x;
		pixels[offset] = (255 << 24) + (b << 16) + (g << 8) + r; // ABGR, as swapChannels keeps the pixels
	}

	public final void flush() {
		IntBuffer buffer = IntBuffer.wrap(pixels);
		// The ints are copied raw into result, and source itself is never modified.
		result.copyPixelsFromBuffer(buffer);
		buffer.clear();
	}

	/**
	 * @param x
	 * @param y
	 * @return red color [0, 255]
	 */
	public final int getRed(int x, int y) {
		return pixels[x + y * width] & 0x0000FF;
	}

	/**
	 * @param x
	 * @param y
	 * @return green color [0, 255]
	 */
	public final int getGreen(int x, int y) {
		return (pixels[x + y * width] & 0xFF00) >>> 8;
	}

	/**
	 * @param x
	 * @param y
	 * @return blue color [0, 255]
	 */
	public final int getBlue(int x, int y) {
		return (pixels[x + y * width] & 0xFF0000) >>> 16;
	}

	/**
	 * @param value
	 * @return rgb value [0, 255]
	 */
	public static int clamp(int value) {
		// For example, clamp(300) is 255, clamp(-5) is 0 and clamp(128) is 128.
		if (value > 255) return 255;
		else if (value < 0) return 0;
		return value;
	}
}
