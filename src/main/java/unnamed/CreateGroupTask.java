/*
 * Builds a group description from the create-group activity's form values and the current account,
 * and submits it with group_add. The returned string goes to the activity's handler as message 0.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.CreateGroupActivity;
import com.ralreno.oncon.api.SIXmppGroupInfo;

public final class CreateGroupTask implements Runnable {
    private CreateGroupActivity activity;

    public CreateGroupTask(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // When the name check fails, nothing is submitted and the handler receives no message.
        if (CreateGroupActivity.checkGroupName(this.activity)) {
            SIXmppGroupInfo siXmppGroupInfo = new SIXmppGroupInfo();
            siXmppGroupInfo.name = CreateGroupActivity.getGroupName(this.activity);
            siXmppGroupInfo.size = CreateGroupActivity.getMaxMemberCount(this.activity);
            siXmppGroupInfo.category = CreateGroupActivity.getKindName(this.activity);
            siXmppGroupInfo.sys_target = CreateGroupActivity.getKindId(this.activity);
            siXmppGroupInfo.place = CreateGroupActivity.getLocalInfo(this.activity);
            siXmppGroupInfo.creator = UserSession.getInstance().account;

            // The string returned here reaches the handler unchanged as message.obj.
            String result = siXmppGroupInfo.group_add();

            Message message = new Message();
            message.obj = result;
            message.what = 0;
            CreateGroupActivity.getHandler(this.activity).sendMessage(message);
        }
    }
}
