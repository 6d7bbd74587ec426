/*
 * Invites the chosen members to an existing group and reports the outcome through
 * AddContactsResultRunnable on the UI thread. It then opens the group's message list with the
 * group id as the "data" extra. Last, it sends message 9999 to the create-group activity's
 * handler.
 */
package unnamed;

import android.content.Intent;

import com.ralreno.oncon.activity.CreateGroupActivity;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;

import java.util.ArrayList;

public final class AddContactsTask implements Runnable {

    final CreateGroupActivity activity;

    private final String groupId;
    private final ArrayList members;

    public AddContactsTask(CreateGroupActivity activity, String groupId, ArrayList members) {
        this.activity = activity;
        this.groupId = groupId;
        this.members = members;
    }

    @Override
    public final void run() {
        GroupChatInfo group = SessionManager.getInstance().getGroup(this.groupId);
        // With no matching group, or a null or empty member list, no invite or toast happens, but
        // the message list still opens and 9999 is still sent.
        if (group != null && this.members != null && this.members.size() > 0) {
            boolean invited = group.inviteMembers(this.members);
            this.activity.runOnUiThread(new AddContactsResultRunnable(this, invited));
        }

        Intent intent = new Intent(activity, IMGroupMessageListActivity.class);
        intent.putExtra("data", this.groupId);
        this.activity.startActivity(intent);
        CreateGroupActivity.getHandler(this.activity).sendEmptyMessage(9999);

    }
}
