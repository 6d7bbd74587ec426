/*
 * Dialog button listener that only dismisses its own dialog; the activity passed to the
 * constructor is accepted but not stored.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.cnf.ui.InstantMeetingActivity;

/**
 * 关闭对话框
 * 
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    /**
     * 构造方法
     * 
     * @param activity
     *            行为创建者
     */
    public DismissDialogListener(InstantMeetingActivity activity) {}

    @Override
    public final void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
    }
}
