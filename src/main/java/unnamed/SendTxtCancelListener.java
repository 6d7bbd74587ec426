/*
 * Dialog button handler that only cancels the dialog, which also fires any cancel listener set on
 * it. The activity argument is not stored.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.FriendCircleSendTxtActivity;

public final class SendTxtCancelListener implements DialogInterface.OnClickListener {
  public SendTxtCancelListener(FriendCircleSendTxtActivity activity) {
    super();
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
