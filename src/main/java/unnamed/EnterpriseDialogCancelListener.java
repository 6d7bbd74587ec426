/*
 * Dialog button handler that cancels the dialog it belongs to; the constructor argument is
 * ignored.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
final class EnterpriseDialogCancelListener implements DialogInterface.OnClickListener {

    EnterpriseDialogCancelListener(EnterpriseClickListener context) {
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
