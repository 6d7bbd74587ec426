package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Intents that hand a downloaded file to the app that shows its type.
 */
public final class FileIntents {
	private FileIntents() {
	}

	/** A view intent for the file, typed by its extension (any type when unknown). */
	public static Intent getOpenIntent(String path) {
		Uri uri = Uri.fromFile(new File(path));
		String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
		String type = extension == null ? null
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, type == null ? "*/*" : type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent;
	}
}
