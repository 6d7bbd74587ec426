/*
 * Opens a content URI for reading through the ContentResolver and later closes it, as the openData
 * and releaseData overrides of AbstractUriLoader.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class AssetFileLoader extends AbstractUriLoader {

	@Override
	protected final Object openData(Uri uri, ContentResolver contentResolver)
			throws FileNotFoundException {
		// Only the inner descriptor is returned, which releaseData casts back and closes.
		return contentResolver.openAssetFileDescriptor(uri, "r")
				.getParcelFileDescriptor();
	}

	public AssetFileLoader(Context context, Uri uri) {
		super(context, uri);
	}

	@Override
	protected final void releaseData(Object data) throws IOException {
		((ParcelFileDescriptor) data).close();
	}

}
