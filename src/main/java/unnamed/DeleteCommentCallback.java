/*
 * Dialog result callback for deleting a comment. Code "0" sends message 21 with the feed position
 * in arg1 and the comment id in obj, and the handler removes the matching comment. A null result,
 * null code or any other code sends 22, a delete-failed toast.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

public final class DeleteCommentCallback
  implements LoadingDialogTask.DialogResultCallback
{
  private FriendCircleActivity activity;
  private final int position;
  /**
   * Holds the comment id passed to the constructor, not comment text. The handler matches it
   * against getCommentId.
   */
  private final String content;

  public DeleteCommentCallback(FriendCircleActivity activity,  int position,String commentId)
  {
	  this.activity = activity;
	  this.position = position;
	  this.content=commentId;
  }

  @Override
  public final void onResult(ApiResult result) {
	    if ((result == null) || (result.code == null))
	    {
	    	activity.circleHandler.sendEmptyMessage(22);
	      return;
	    }
	    if (result.code.equals("0"))
	    {
	      Message message = new Message();
	      message.what = 21;
	      message.arg1 = this.position;
	      message.obj = this.content;
	      activity.circleHandler.sendMessage(message);
	      return;
	    }
	    activity.circleHandler.sendEmptyMessage(22);
  }
}
