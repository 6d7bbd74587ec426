/*
 * Starts an ImageUploader upload for each usable entry in SelectedImages.selectedList, passing the
 * item's originalSelected flag. Null entries, null paths and the add-button placeholder are
 * skipped. Each UploadResultCallback adds a successful path to the activity's imagePaths.
 */
package unnamed;

import com.ralreno.oncon.activity.fc.selectimage.FriendCircleNewSendImgTxtActivity;

public final class PhotoUploadTask implements Runnable {
  FriendCircleNewSendImgTxtActivity activity;
  private final FriendCircleNewSendImgTxtActivity.ImageListCallback callback;

  public PhotoUploadTask(FriendCircleNewSendImgTxtActivity activity, FriendCircleNewSendImgTxtActivity.ImageListCallback callback) {
    super();
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  public final void run() {
    int index;
    // With an empty selection nothing is uploaded and the callback is never called.
    if(SelectedImages.selectedList.size() > 0) {
      for(index = 0; index < SelectedImages.selectedList.size(); ++index) {
        if(SelectedImages.selectedList.get(index) != null && (SelectedImages.selectedList.get(index).imagePath != null) && !this.activity.addButtonTag.equals(SelectedImages.selectedList.get(index).imagePath)) {
          boolean original = SelectedImages.selectedList.get(index).originalSelected;
          new ImageUploader().upload(SelectedImages.selectedList.get(index).imagePath, original, new UploadResultCallback(this));
        }
      }

      // onImagesSelected receives the same list object that the upload callbacks add to.
      this.callback.onImagesSelected(this.activity.imagePaths);
      return;
    }
  }
}
