/*
 * Runnable that sends a request to join the activity's group with the current user and the typed
 * reason, and reports the status to the activity's handler.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.JoinGroupFromDepartmentActivity;
import com.ralreno.oncon.api.SIXmppGroupJoinInfo;

public final class JoinGroupFromDepartmentTask implements Runnable {
    private JoinGroupFromDepartmentActivity activity;

    public JoinGroupFromDepartmentTask(JoinGroupFromDepartmentActivity activity) {
        this.activity   = activity;
    }

    @Override
    public final void run() {
        SIXmppGroupJoinInfo joinInfo = new SIXmppGroupJoinInfo();
        joinInfo.groupId     = JoinGroupFromDepartmentActivity.getGroupId(activity);
        joinInfo.joiner      = UserSession.getInstance().username;
        // The reason is read from the edit view when the task runs, not when it is created.
        joinInfo.joinReason  = JoinGroupFromDepartmentActivity.getReasonEdit(activity).getText().toString();

        int status  = joinInfo.group_join();

        Message message = new Message();
        message.what    = 0;
        // The status code from group_join is passed in arg1 under message code 0, and the handler
        // decides what it means.
        message.arg1    = status;
        JoinGroupFromDepartmentActivity.getHandler(activity).sendMessage(message);
    }
}
