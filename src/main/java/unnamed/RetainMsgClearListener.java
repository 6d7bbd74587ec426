/*
 * Confirm handler for the clear-records dialog. It dismisses the dialog, shows a progress message
 * and starts a ClearTask with an empty-string argument.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.RetainMsgActivity;

public final class RetainMsgClearListener implements View.OnClickListener {
    private RetainMsgActivity activity;

    public RetainMsgClearListener(RetainMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RetainMsgActivity.getClearDialog(activity).dismiss();
        activity.showProgress(com.ralreno.cqyd.R.string.clear_msg_record_ing,
                false);
        // The single string is the task's argument; the delete listeners pass "1" and "3" instead.
        new RetainMsgActivity.ClearTask(activity).execute(new String[] { "" });
    }
}
