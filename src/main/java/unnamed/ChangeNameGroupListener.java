package unnamed;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;
import com.ralreno.oncon.app.im.ui.IMGroupChangeNameActivity;

import java.util.ArrayList;

/**
 * 改群名界面打开期间，群名被别人改了：把新名字填入输入框（消息 1）。
 */
public final class ChangeNameGroupListener implements SIXmppGroupManagerListener {
    private IMGroupChangeNameActivity activity;

    public ChangeNameGroupListener(IMGroupChangeNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updGroupName(String groupid, String groupname) {
        if (groupid != null && groupid.equals(IMGroupChangeNameActivity.getGroupId(activity))) {
            IMGroupChangeNameActivity.getHandler(activity).obtainMessage(1, groupname).sendToTarget();
        }
    }

    @Override
    public void removeMember(String groupid, String memberJid) {
    }

    @Override
    public void leaveGroup(String groupid, String groupname) {
    }

    @Override
    public void joinNewGroup(SIXmppGroupInfo info) {
    }

    @Override
    public void joinMember(String groupid, ArrayList<String> memberJids) {
    }

    @Override
    public void updRoleType(String groupid, String memberJid, SIXmppGroupInfo.RoleType type) {
    }

    @Override
    public void queryMember(String groupid) {
    }
}
