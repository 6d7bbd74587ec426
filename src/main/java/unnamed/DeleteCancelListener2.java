package unnamed;

import android.content.DialogInterface;

/**
 * Cancel only closes the dialog. The click listener argument is unused.
 */
final class DeleteCancelListener2 implements DialogInterface.OnClickListener {
    DeleteCancelListener2(final FriendCircleAdapter.DeleteClickListener deleteClickListener) {
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
