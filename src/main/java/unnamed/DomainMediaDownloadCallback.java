/*
 * Completes a media download started by DomainHandler code 10: on success it moves the file from
 * the download directory to the image directory and posts code 11 with the new path, and on
 * failure it sends nothing.
 */
package unnamed;

final class DomainMediaDownloadCallback implements ImageUploader.ResultCallback {

	private final MediaInfo media;
	private DomainHandler handler;

	DomainMediaDownloadCallback(DomainHandler handler, MediaInfo media) {
		this.handler = handler;
		this.media = media;
	}

	@Override
	public final void onResult(boolean result) {

		if (result) {
			DensityUtil.moveFile(handler.activity, AppConfig.downloadDir
					+ media.path, AppConfig.imageDir + media.path);
			handler.activity.domainHandler.obtainMessage(11,
					AppConfig.imageDir + media.path).sendToTarget();
		}
	}

}
