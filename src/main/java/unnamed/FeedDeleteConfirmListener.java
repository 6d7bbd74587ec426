/*
 * Positive button of the feed delete dialog. It closes the dialog, then asks the adapter to delete
 * the feed using the id and row position held by the click listener.
 */
package unnamed;

import android.content.DialogInterface;

final class FeedDeleteConfirmListener implements DialogInterface.OnClickListener {
    private FriendCircleAdapter.DeleteClickListener clickListener;

    FeedDeleteConfirmListener(final FriendCircleAdapter.DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
        clickListener.adapter.deleteDynamic(clickListener.feedId, clickListener.position);
    }
}
