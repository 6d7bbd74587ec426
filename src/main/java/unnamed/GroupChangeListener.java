/*
 * Receives group-manager events and forwards only those for the group this settings activity
 * shows, comparing each event's group id with the activity's. Membership changes (a join, a
 * removal or a member query) post codes 10 and 11 to the activity's message handler. A role change
 * or a newly joined group posts 10 alone, a rename posts 2 with the new name, and leaving the
 * group finishes the activity.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;
import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

import java.util.ArrayList;

public final class GroupChangeListener implements SIXmppGroupManagerListener {
	private IMGroupSettingActivity activity;

	public GroupChangeListener(IMGroupSettingActivity groupSettingActivity) {
		this.activity = groupSettingActivity;
	}

	public final void removeMember(String groupidArg, String jidArg) {
		// The activity's group id is the receiver of equals, so it must be non-null; a null
		// groupidArg simply fails the match.
		if (IMGroupSettingActivity.getGroupId(this.activity).equals(groupidArg)) {
			IMGroupSettingActivity.getMessageHandler(this.activity).sendEmptyMessage(10);
			IMGroupSettingActivity.getMessageHandler(this.activity).sendEmptyMessage(11);
		}
	}

	public final void leaveGroup(String groupidArg, String jidArg) {
		if (IMGroupSettingActivity.getGroupId(this.activity).equals(groupidArg)) {
			// finish is called here directly instead of being posted through the message handler.
			this.activity.finish();
		}
	}

	public final void joinNewGroup(SIXmppGroupInfo groupinfo) {
		// The match uses the groupid field of the joined group's info, since this event carries no
		// separate id argument.
		if (IMGroupSettingActivity.getGroupId(this.activity).equals(groupinfo.groupid)) {
			IMGroupSettingActivity.getMessageHandler(this.activity).sendEmptyMessage(10);
		}
	}

	public final void joinMember(String groupidArg, ArrayList<String> jidsArg) {
		if (IMGroupSettingActivity.getGroupId(this.activity).equals(groupidArg)) {
			IMGroupSettingActivity.getMessageHandler(this.activity).sendEmptyMessage(10);
			IMGroupSettingActivity.getMessageHandler(this.activity).sendEmptyMessage(11);
		}
	}

	public final void updGroupName(String groupidArg, String groupnameArg) {
		if (IMGroupSettingActivity.getGroupId(this.activity).equals(groupidArg)) {
			// The new name is carried in obj, so the handler receives it together with code 2.
			Message message = new Message();
			message.what = 2;
			message.obj = groupnameArg;
			IMGroupSettingActivity.getMessageHandler(this.activity).sendMessage(message);
		}
	}

	public final void updRoleType(String groupIdArg, String jidArg, SIXmppGroupInfo.RoleType roleArg) {
		if (IMGroupSettingActivity.getGroupId(this.activity).equals(groupIdArg)) {
			IMGroupSettingActivity.getMessageHandler(this.activity).sendEmptyMessage(10);
		}
	}

	public final void queryMember(String groupidArg) {
		if (IMGroupSettingActivity.getGroupId(this.activity).equals(groupidArg)) {
			IMGroupSettingActivity.getMessageHandler(this.activity).sendEmptyMessage(10);
			IMGroupSettingActivity.getMessageHandler(this.activity).sendEmptyMessage(11);
		}
	}
}
