package unnamed;

import android.content.DialogInterface;

/**
 * Copies the long-pressed feed text to the clipboard through the adapter's context when the copy
 * item is chosen; the item index n is ignored.
 */
final class CopyDialogListener implements DialogInterface.OnClickListener {
    private FriendCircleAdapter adapter;
    private final String content;

    CopyDialogListener(final FriendCircleAdapter adapter, final String content) {
        this.adapter = adapter;
        this.content = content;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        AppUtils.copyToClipboard(this.adapter.context, this.content);
    }
}
