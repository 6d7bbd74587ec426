package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The head picture cache: a second load is a hit, a cleared or recycled entry is read again.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void hitAndMiss() throws Exception {
		String path = new File(tmp.getRoot(), "head/me.png").getAbsolutePath();
		ImageCache.put(path, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		ImageCache.clear();

		Bitmap first = ImageCache.loadBitmap(path);
		assertNotNull(first);
		assertSame(first, ImageCache.loadBitmap(path));

		ImageCache.clear();
		Bitmap reread = ImageCache.loadBitmap(path);
		assertNotSame(first, reread);

		reread.recycle();
		Bitmap fresh = ImageCache.loadBitmap(path);
		assertNotSame(reread, fresh);
	}
}
