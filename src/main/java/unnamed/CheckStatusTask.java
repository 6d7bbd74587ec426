/*
 * Runnable that, when the network is available, asks the data loader to set the background for the
 * current user's mobile using the activity's pending query, then reports the outcome to the
 * activity's circle handler as a message code.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

public final class CheckStatusTask
  implements Runnable
{
  private FriendCircleActivity activity;

  public CheckStatusTask(FriendCircleActivity dynamicActivity)
  {
	  activity = dynamicActivity;
  }

  @Override
  public final void run() {
    // Without a network the loader is not called and what 3 is sent, which the handler uses to
    // return the list view to its normal refresh state.
    if (FriendCircleActivity.getNetworkHelper(activity).isNetworkAvailable()) {
      ApiResult result = FriendCircleActivity.getDataLoader(activity).setBackground(UserSession.getInstance().mobile, FriendCircleActivity.getPendingQuery(activity));
      // A null result or null code gives 9. A code of "0" gives 7 carrying AppConfig.pendingTag.
      // Any other code gives 8.
      if ((result != null) && (result.code != null))
      {
        if ("0".equals(result.code)) {
          activity.circleHandler.obtainMessage(7, AppConfig.pendingTag).sendToTarget();
          return;
        }
        activity.circleHandler.sendEmptyMessage(8);
        return;
      }
      activity.circleHandler.sendEmptyMessage(9);
      return;
    }
    activity.circleHandler.sendEmptyMessage(3);
  }
}
