/*
 * Dialog button handler that only dismisses the dialog; the DeleteClickListener passed to the
 * constructor is not stored.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.FriendCircleMessageDetailActivity;

public final class MessageDetailCancelListener implements DialogInterface.OnClickListener {
  public MessageDetailCancelListener(FriendCircleMessageDetailActivity.DeleteClickListener holder) {
    super();
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
