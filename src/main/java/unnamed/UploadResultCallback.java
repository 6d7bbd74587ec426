/*
 * Adds each successfully uploaded path to the owning activity's imagePaths; failed uploads leave
 * the list unchanged.
 */
package unnamed;

final class UploadResultCallback implements ImageUploader.UploadCallback {
  private PhotoUploadTask task;

  UploadResultCallback(PhotoUploadTask task) {
    super();
    this.task = task;
  }

  @Override
  public final void onResult(boolean success, String path) {
    if(success) {
      this.task.activity.imagePaths.add(path);
    }
  }
}
