package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;

/**
 * Draws a QR code image and saves such an image into the phone's picture gallery.
 */
public final class QrImageSaver {

	/** Draws the text as a black-on-white code of the given size; null when it cannot be encoded. */
	public Bitmap encode(String contents, BarcodeFormat format, int width, int height) {
		try {
			HashMap<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			BitMatrix matrix = new MultiFormatWriter().encode(contents, format, width, height, hints);
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					pixels[y * w + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/** Returns the new picture's address, or null when the bitmap is missing or cannot be stored. */
	public static String save(Bitmap bitmap, Context context) {
		if (bitmap == null) {
			return null;
		}
		try {
			return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
					"qrcode_" + System.currentTimeMillis(), null);
		} catch (Exception e) {
			return null;
		}
	}
}
