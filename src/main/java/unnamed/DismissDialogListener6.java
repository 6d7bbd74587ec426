/*
 * Dialog button handler that only dismisses the dialog; the activity passed to the constructor is
 * not kept.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrSelectActivity;

/**
 * 关闭对话框
 */
public final class DismissDialogListener6 implements DialogInterface.OnClickListener {
    public DismissDialogListener6(Fc_PicPreviewOrSelectActivity activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
