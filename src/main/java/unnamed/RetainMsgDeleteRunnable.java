/*
 * Updates the screen after a ClearTask deletion. It shows a success toast, then, based on the
 * task's type, makes one of the three option views visible and stores the matching retain mode in
 * the session.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.RetainMsgActivity;
import com.ralreno.oncon.activity.RetainMsgActivity.ClearTask;

public final class RetainMsgDeleteRunnable implements Runnable {
    private ClearTask task;

    public RetainMsgDeleteRunnable(ClearTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            ClearTask.getActivity(task)
                    .showToastRes(com.ralreno.cqyd.R.string.delete_success);

            // Type "1" shows the first view and sets mode "1". Type "3" shows the third view and
            // sets mode "3". Any other type, including the empty string, only gets the toast, and
            // no view or mode changes.
            if ("1".equals(task.type)) {
                RetainMsgActivity.getViewOne(ClearTask.getActivity(task))
                        .setVisibility(View.VISIBLE);
                RetainMsgActivity.getViewTwo(ClearTask.getActivity(task))
                        .setVisibility(View.GONE);
                RetainMsgActivity.getViewThree(ClearTask.getActivity(task))
                        .setVisibility(View.GONE);
                UserSession.getInstance().setRetainMode("1");
            } else if ("3".equals(task.type)) {
                RetainMsgActivity.getViewOne(ClearTask.getActivity(task))
                        .setVisibility(View.GONE);
                RetainMsgActivity.getViewTwo(ClearTask.getActivity(task))
                        .setVisibility(View.GONE);
                RetainMsgActivity.getViewThree(ClearTask.getActivity(task))
                        .setVisibility(View.VISIBLE);
                UserSession.getInstance().setRetainMode("3");
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
