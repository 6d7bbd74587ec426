/*
 * Confirm handler for deleting a message. It closes the dialog, then asks the owner activity held
 * by the DeleteClickListener to delete that listener's message.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.FriendCircleMessageDetailActivity;

public final class MessageDetailDeleteListener implements DialogInterface.OnClickListener {
  private FriendCircleMessageDetailActivity.DeleteClickListener holder;

  public MessageDetailDeleteListener(FriendCircleMessageDetailActivity.DeleteClickListener holder) {
    super();
    this.holder = holder;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Because the dialog is dismissed first, it is already gone even if deleteMessage throws.
    dialog.dismiss();
    FriendCircleMessageDetailActivity.DeleteClickListener.getOwner(this.holder).deleteMessage(FriendCircleMessageDetailActivity.DeleteClickListener.getMessage(this.holder));
  }
}
