/*
 * Runnable that requests a join to the activity's group with the current username and the typed
 * reason, then posts the returned status in arg1 of message 0.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.JoinGroupActivity;
import com.ralreno.oncon.api.SIXmppGroupJoinInfo;

public final class JoinGroupTask implements Runnable {
    private JoinGroupActivity activity;

    public JoinGroupTask(JoinGroupActivity activity) {
        this.activity   = activity;
    }

    @Override
    public final void run() {
        SIXmppGroupJoinInfo joinInfo = new SIXmppGroupJoinInfo();
        joinInfo.groupId     = JoinGroupActivity.getGroupId(activity);
        joinInfo.joiner      = UserSession.getInstance().username;
        joinInfo.joinReason  = JoinGroupActivity.getReasonEdit(activity).getText().toString();

        // Sending the message waits for group_join to return, so the handler only ever sees a
        // finished status.
        int status  = joinInfo.group_join();

        Message message = new Message();
        message.what    = 0;
        message.arg1    = status;
        JoinGroupActivity.getHandler(activity).sendMessage(message);
    }
}
