/*
 * Mutable holder that passes one Bitmap by reference; the byte constructor parameter is ignored.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapHolder2 {
	
	public Bitmap bitmap;

	private BitmapHolder2() {
	}

	public BitmapHolder2(byte b) {
		this();
	}
}
