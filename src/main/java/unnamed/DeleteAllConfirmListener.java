/*
 * Handles the confirm button of the clear-all dialog on the message activity. It removes each
 * message's stored object, empties the shown list and the notice table, refreshes the list and
 * then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.FriendCircleMessageActivity;
import com.ralreno.oncon.application.MyApplication;

public final class DeleteAllConfirmListener implements DialogInterface.OnClickListener {
    private FriendCircleMessageActivity activity;

    public DeleteAllConfirmListener(final FriendCircleMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // Deletes each stored message by postId, clears the list, clears the stored notices and
        // refreshes the adapter. With no messages, the dialog is only dismissed.
        if (FriendCircleMessageActivity.getMessages(this.activity) != null && FriendCircleMessageActivity.getMessages(this.activity).size() > 0) {
            for (int i = 0; i < FriendCircleMessageActivity.getMessages(this.activity).size(); ++i) {
                // Each element is cast to DomainFeed, and its postId keys the stored object that
                // is deleted through the application context.
                AppUtils.deleteObject(((DomainFeed) FriendCircleMessageActivity.getMessages(this.activity).get(i)).postId, MyApplication.getInstance());
            }
            FriendCircleMessageActivity.getMessages(this.activity).clear();
            FriendCircleMessageActivity.getMessageStore(this.activity).getDatabase().clearFcNotices();
            // The refresh has to follow clear(), or the adapter would keep drawing rows for
            // messages that were removed.
            FriendCircleMessageActivity.getAdapter(this.activity).notifyDataSetChanged();
        }
        dialogInterface.dismiss();
    }
}
