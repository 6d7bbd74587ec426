/*
 * Runnable that fetches the current user's media info when the network is available. Only on code
 * "0" does it post the info as message 10, so the handler can load or download the background
 * image. Offline or failed fetches send nothing.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

public final class FetchMediaTask
  implements Runnable
{
  private FriendCircleActivity activity;

  public FetchMediaTask(FriendCircleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run() {
    if (FriendCircleActivity.getNetworkHelper(this.activity).isNetworkAvailable()) {
        ApiResult result = FriendCircleActivity.getDataLoader(this.activity).fetchMedia(UserSession.getInstance().mobile);
        if ((result != null) && (result.code != null) && ("0".equals(result.code))){
            Message message = new Message();
            message.what = 10;
            message.obj = result.getResult();
            this.activity.circleHandler.sendMessage(message);
        }
    }
  }
}
