/*
 * Confirm handler for the delete-one dialog. It dismisses the dialog, shows a wait progress
 * message and starts a ClearTask with the argument "1".
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.RetainMsgActivity;

public final class RetainMsgDeleteListener implements View.OnClickListener {
    private RetainMsgActivity activity;

    public RetainMsgDeleteListener(RetainMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RetainMsgActivity.getDeleteOneDialog(activity).dismiss();
        activity.showProgress(com.ralreno.cqyd.R.string.wait, false);
        new RetainMsgActivity.ClearTask(activity).execute(new String[] { "1" });
    }
}
