package unnamed;

import android.graphics.Bitmap;

/**
 * Carries the bitmap that AppUtils.decodeImageFile decodes, from the EXIF thumbnail or the file.
 */
final class ThumbnailHolder {
	Bitmap bitmap;

	/** The byte only tells this constructor apart; it is not kept. */
	ThumbnailHolder(byte unused) {
	}
}
