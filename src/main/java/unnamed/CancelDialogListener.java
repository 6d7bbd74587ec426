package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.im.ui.IMIntercomActivity;

/**
 * 取消
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {

    /**
     * The activity argument is not stored; clicking only dismisses the dialog.
     */
    public CancelDialogListener(IMIntercomActivity activity) {
        super();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
