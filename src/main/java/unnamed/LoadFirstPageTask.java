/*
 * Sends 0 to show loading and stamps a fresh last-source id from the current time. It then
 * requests the page for the user's mobile and current page number, stores the feeds on the
 * activity and sends them as message 1.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

import java.util.ArrayList;

/**
 * Loads the first screen of feeds off the main thread and posts the outcome to circleHandler.
 */
public final class LoadFirstPageTask
  implements Runnable
{
  private FriendCircleActivity activity;

  public LoadFirstPageTask(FriendCircleActivity dynamicActivity)
  {
	  activity = dynamicActivity;
  }

  @Override
  public final void run()
  {
    this.activity.circleHandler.sendEmptyMessage(0);
    // The timestamp is set before loadPage reads it back, so each first-page load uses a new id,
    // which later next-page loads reuse.
    FriendCircleActivity.setLastSourceId(this.activity, String.valueOf(System.currentTimeMillis()));
    
    ApiResult result = this.activity.loadPage(UserSession.getInstance().mobile,
    		String.valueOf(FriendCircleActivity.getPageNum(this.activity)),
    		FriendCircleActivity.getLastSourceId(this.activity), true);
    if ((result != null) && (result.code != null))
    {
      if (result.code.equals("0"))
      {
        DomainPage page = (DomainPage)result.getResult();
        // Once the code is "0", page is cast and used directly. Its dynamics list may be null, in
        // which case message 1 carries null and the handler shows a no-data toast.
        FriendCircleActivity.setDynamicList(this.activity, (ArrayList<DomainFeed>)page.getDynamics());
        if ( FriendCircleActivity.getDynamicList(this.activity) != null)
        	
          Logger.log("com.ralreno.cqyd", "list.size()=" + FriendCircleActivity.getDynamicList(this.activity).size());
        
        Message message = new Message();
        message.what = 1;
        message.obj = FriendCircleActivity.getDynamicList(this.activity);
        this.activity.circleHandler.sendMessage(message);
        return;
      }
      // Any other code is sent as message 2 with the code in obj, and a null result or code sends
      // 6. The handler hides the loading indicator in both cases.
      Message message = new Message();
      message.what = 2;
      message.obj = result.code;
      this.activity.circleHandler.sendMessage(message);
      return;
    }
    this.activity.circleHandler.sendEmptyMessage(6);
  }
}
