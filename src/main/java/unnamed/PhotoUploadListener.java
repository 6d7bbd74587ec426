package unnamed;

/**
 * Told when the user's head photo has been fetched anew (listeners registered under
 * "LISTENER_CONTACT_PHOTO_UPLOAD").
 */
public interface PhotoUploadListener {
	void onPhotoUploaded();
}
