/*
 * Dialog button handler that closes the text-post activity by calling finish on it, whichever
 * button index is reported.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.FriendCircleSendTxtActivity;

public final class SendTxtExitListener implements DialogInterface.OnClickListener {
  private FriendCircleSendTxtActivity activity;

  public SendTxtExitListener(FriendCircleSendTxtActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    this.activity.finish();
  }
}
