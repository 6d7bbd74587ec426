/*
 * Sends a new text-and-image post in the background. It checks the network and rejects a post with
 * blank text and no selected images. It then builds SelectedImages.pendingUpload as a local copy
 * of the post and calls sendDynamic with the trimmed text and the activity's imagePathsJson. The
 * outcome reaches the activity handler as message 0 (success), 1 (refused), 4 (no usable reply), 2
 * (empty post) or 3 (no network).
 */
package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.activity.fc.selectimage.FriendCircleNewSendImgTxtActivity;

import java.util.ArrayList;

public final class SendDynamicTask implements Runnable {
  private FriendCircleNewSendImgTxtActivity activity;

  public SendDynamicTask(FriendCircleNewSendImgTxtActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void run() {
    if(FriendCircleNewSendImgTxtActivity.getNetworkChecker(this.activity).isNetworkAvailable()) {
      String content = FriendCircleNewSendImgTxtActivity.getContentEdit(this.activity).getText().toString();
      if(TextUtils.isEmpty(content.trim()) && SelectedImages.selectedList.size() <= 0) {
        this.activity.handler.sendEmptyMessage(2);
        return;
      }

      // The shared pendingUpload is reset and rebuilt on every run; SendImgTxtHandler later
      // returns it to the caller on success.
      SelectedImages.pendingUpload = null;
      boolean exists = false;
      if(!exists) {
        SelectedImages.pendingUpload = new DomainFeed();
      }

      SelectedImages.pendingUpload.setMobile(UserSession.getInstance().mobile);
      SelectedImages.pendingUpload.setDetail(content.trim());
      // The create time is the current wall-clock time in milliseconds, written as a decimal
      // string.
      SelectedImages.pendingUpload.setCreateTime(String.valueOf(System.currentTimeMillis()));
      if(FriendCircleNewSendImgTxtActivity.getSelectedImagePaths(this.activity) != null && FriendCircleNewSendImgTxtActivity.getSelectedImagePaths(this.activity).size() > 0) {
        ArrayList<DomainPhoto> photos = new ArrayList<>();
        int i;
        for(i = 0; i < FriendCircleNewSendImgTxtActivity.getSelectedImagePaths(this.activity).size(); ++i) {
          System.out.println("photo_up_suc_list.get(" + i + ")=" + (String)FriendCircleNewSendImgTxtActivity.getSelectedImagePaths(this.activity).get(i));
          DomainPhoto photo = new DomainPhoto();
          // Blank paths are skipped, so photos can hold fewer entries than the path list; each
          // kept path serves as local path, URL and thumbnail.
          if(!AppUtils.isBlank((String)FriendCircleNewSendImgTxtActivity.getSelectedImagePaths(this.activity).get(i))) {
            photo.setLocalPath((String)FriendCircleNewSendImgTxtActivity.getSelectedImagePaths(this.activity).get(i));
            photo.setUrl((String)FriendCircleNewSendImgTxtActivity.getSelectedImagePaths(this.activity).get(i));
            photo.setThumb((String)FriendCircleNewSendImgTxtActivity.getSelectedImagePaths(this.activity).get(i));
            photos.add(photo);
          }
        }

        SelectedImages.pendingUpload.setPhotos(photos);
      }

      FriendCircleNewSendImgTxtActivity.setSendResult(this.activity, FriendCircleNewSendImgTxtActivity.getApi(this.activity).sendDynamic(UserSession.getInstance().mobile, content.trim(), this.activity.imagePathsJson));
      // A null result or null code counts as a server fault (message 4); code "0" means success
      // and any other code means failure.
      if(FriendCircleNewSendImgTxtActivity.getSendResult(this.activity) != null && FriendCircleNewSendImgTxtActivity.getSendResult(this.activity).code != null) {
        if(FriendCircleNewSendImgTxtActivity.getSendResult(this.activity).code.equals("0")) {
          this.activity.handler.sendEmptyMessage(0);
          return;
        }

        this.activity.handler.sendEmptyMessage(1);
        return;
      }

      this.activity.handler.sendEmptyMessage(4);
      return;
    }

    this.activity.handler.sendEmptyMessage(3);
  }
}
