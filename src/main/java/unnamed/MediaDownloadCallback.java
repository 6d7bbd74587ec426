/*
 * Completion callback for a media download started by the handler. On success it copies the file
 * from the temp media dir into the media cache dir under the same path. It then sends message 11
 * with the cached path so the list background is set. On failure it does nothing.
 */
package unnamed;

final class MediaDownloadCallback implements ImageUploader.ResultCallback {
  private FriendCircleHandler handler;
    private final MediaInfo mediaInfo;
    MediaDownloadCallback(FriendCircleHandler friendCircleHandler, MediaInfo info) {  this.handler = friendCircleHandler;
    this.mediaInfo = info; }

    @Override
    public final void onResult(boolean success) {
      if (success) {
          FileHelper.copyFile(this.handler.activity, AppConfig.tempMediaDir + this.mediaInfo.path, AppConfig.mediaCacheDir + this.mediaInfo.path);
          this.handler.activity.circleHandler.obtainMessage(11, new StringBuilder(String.valueOf(AppConfig.mediaCacheDir)).append(this.mediaInfo.path).toString()).sendToTarget();
      }
    }
  }
