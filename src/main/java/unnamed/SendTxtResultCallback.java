/*
 * Maps a send result onto the text-post activity's handler messages. Code "0" sends 0, any other
 * code sends 1, and a null result or null code sends 4.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.FriendCircleSendTxtActivity;

public final class SendTxtResultCallback implements LoadingDialogTask.DialogResultCallback {
  private FriendCircleSendTxtActivity activity;

  public SendTxtResultCallback(FriendCircleSendTxtActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void onResult(ApiResult result) {
    if(result != null && result.code != null) {
      if(result.code.equals("0")) {
        this.activity.handler.sendEmptyMessage(0);
      }
      else {
        this.activity.handler.sendEmptyMessage(1);
      }
    }
    else {
      this.activity.handler.sendEmptyMessage(4);
    }
  }
}
