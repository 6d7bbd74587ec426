/*
 * Closes the dialog whose button was clicked; the message activity passed to the constructor is
 * neither stored nor used.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.FriendCircleMessageActivity;

public final class CancelListener implements DialogInterface.OnClickListener {
    public CancelListener(final FriendCircleMessageActivity friendCircleMessageActivity) {
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
