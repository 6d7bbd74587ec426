/*
 * Dialog listener that ignores the dialog it receives and dismisses the activity's cleanDialog, so
 * the button closes cleanDialog no matter which dialog fired the click.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.im.ui.IMListActivity;

/**
 * 点击时关闭对话框
 * 
 */
public final class DialogDismisser implements DialogInterface.OnClickListener {
    private IMListActivity activity;
    
    public DialogDismisser(IMListActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.cleanDialog.dismiss();
    }
}
