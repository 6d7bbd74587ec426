/*
 * Negative button of the feed delete dialog: it only closes the dialog, leaves the feed untouched
 * and ignores the listener argument.
 */
package unnamed;

import android.content.DialogInterface;

final class FeedDeleteCancelListener implements DialogInterface.OnClickListener {
    FeedDeleteCancelListener(final FriendCircleAdapter.DeleteClickListener deleteClickListener) {
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
