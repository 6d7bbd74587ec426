/*
 * Dialog result callback for posting a comment. Success (code "0") sends message 12 with the feed
 * position in arg1 and the returned DomainComment in obj, so the handler can add the comment to
 * that feed. Every other outcome sends 23, which shows a comment-failed toast.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

public final class CommentResultCallback
  implements LoadingDialogTask.DialogResultCallback
{
  private FriendCircleActivity activity;
  private final int position;

  public CommentResultCallback(FriendCircleActivity activity, int position)
  {
	  this.activity = activity;
    this.position = position;
  }

  @Override
  public final void onResult(ApiResult result) {
    if ((result == null) || (result.code == null))
    {
    	activity.circleHandler.sendEmptyMessage(23);
      return;
    }
    if (result.code.equals("0"))
    {
      Message message = new Message();
      message.what = 12;
      message.arg1 = this.position;
      message.obj = ((DomainComment)result.getResult());
      activity.circleHandler.sendMessage(message);
      return;
    }
    activity.circleHandler.sendEmptyMessage(23);
  }
}
