/*
 * Confirm handler for the delete-all dialog. It dismisses the dialog, shows a wait progress
 * message and starts a ClearTask with the argument "3".
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.RetainMsgActivity;

public final class RetainMsgDeleteAllListener implements View.OnClickListener {
    private RetainMsgActivity activity;

    public RetainMsgDeleteAllListener(RetainMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RetainMsgActivity.getDeleteAllDialog(activity).dismiss();
        activity.showProgress(com.ralreno.cqyd.R.string.wait, false);
        new RetainMsgActivity.ClearTask(activity).execute(new String[] { "3" });
    }
}
