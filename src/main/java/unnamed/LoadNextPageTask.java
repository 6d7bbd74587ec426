/*
 * Runnable for later pages. It calls loadPage with the activity's current page number and the
 * last-source id set by the first-page load. On code "0" it sends message 4 with the feed list, on
 * any other code 5 with the error code, and when there is no result or code it sends 6.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

import java.util.ArrayList;

public final class LoadNextPageTask
  implements Runnable
{
  private FriendCircleActivity activity;

  public LoadNextPageTask(FriendCircleActivity dynamicActivity)
  {
	  activity = dynamicActivity;
  }

  @Override
  public final void run() {
    // The page number is advanced by the handler after a full page arrives, not here. Running this
    // twice before the handler runs therefore requests the same page.
    ApiResult result = activity.loadPage(UserSession.getInstance().mobile,
    		String.valueOf(FriendCircleActivity.getPageNum(activity)), 
    		FriendCircleActivity.getLastSourceId(activity), true);
    if ((result == null) || (result.code == null))
    {
      activity.circleHandler.sendEmptyMessage(6);
      return;
    }
    if (result.code.equals("0"))
    {
      DomainPage page = (DomainPage)result.getResult();
      FriendCircleActivity.setDynamicList(activity, (ArrayList<DomainFeed>)page.getDynamics());
      Message pageMessage = new Message();
      pageMessage.what = 4;
      pageMessage.obj = FriendCircleActivity.getDynamicList(activity);
      activity.circleHandler.sendMessage(pageMessage);
      return;
    }
    Message errorMessage = new Message();
    errorMessage.what = 5;
    errorMessage.obj = result.code;
    activity.circleHandler.sendMessage(errorMessage);
  }
}
