package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;

import java.util.ArrayList;

final class GroupEventListener implements SIXmppGroupManagerListener {
    private SessionManager manager;

    GroupEventListener(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void removeMember(final String groupid, final String memberid) {
        GroupChatInfo groupChatInfo = this.manager.getGroup(groupid);
        if (groupChatInfo != null) {
            groupChatInfo.removeMember(memberid);
        }
    }

    /**
     * Removes both the group and its session and clears the unread count, whatever memberid holds.
     */
    @Override
    public final void leaveGroup(final String groupid, final String memberid) {
        SIXmppGroupInfo groupInfo = this.manager.getGroup(groupid);

        if (groupInfo != null && TextUtils.isEmpty(memberid)) {
            String groupname = groupInfo.name;
        }

        this.manager.removeGroup(groupid);
        this.manager.removeSession(groupid);
        NotificationHelper.getInstance().clearUnread(groupid);
    }

    @Override
    public final void joinNewGroup(final SIXmppGroupInfo group) {
        this.manager.updateGroup(new GroupChatInfo(group));
        // An existing session with this id is switched from P2P to GROUP type.
        this.manager.changeSessionType(group.groupid, Conversation.ChatType.P2P, Conversation.ChatType.GROUP);
    }

    @Override
    public final void joinMember(final String groupid, final ArrayList<String> memberids) {
        GroupChatInfo groupInfo = this.manager.getGroup(groupid);
        // Unknown groups and null or empty member lists are ignored.
        if (groupInfo == null || memberids == null || memberids.size() <= 0) {
            return;
        }

        for (String member : memberids) {
            groupInfo.addMember(member);
        }
    }

    @Override
    public final void updGroupName(final String groupid, final String groupname) {
        SIXmppGroupInfo groupInfo = this.manager.getGroup(groupid);
        if (groupInfo != null) {
            groupInfo.name = groupname;
        }
    }

    @Override
    public final void updRoleType(final String groupid, final String memberid, final SIXmppGroupInfo.RoleType roleType) {
        GroupChatInfo groupInfo = this.manager.getGroup(groupid);
        if (groupInfo != null) {
            // Roles are compared by ordinal. Promotion moves the member into owners and out of
            // members, and demotion does the reverse, so an id sits in at most one list. Other
            // role types change nothing.
            if (SIXmppGroupInfo.RoleType.TYPE_OWNER.ordinal() == roleType.ordinal()) {
                if (!groupInfo.owners.contains(memberid)) {
                    groupInfo.owners.add(memberid);
                }
                groupInfo.members.remove(memberid);
            } else if (SIXmppGroupInfo.RoleType.TYPE_MEMBER.ordinal() == roleType.ordinal()) {
                if (!groupInfo.members.contains(memberid)) {
                    groupInfo.members.add(memberid);
                }
                groupInfo.owners.remove(memberid);
            }
        }
    }

    @Override
    public final void queryMember(String groupid) {
        // Overwrites the cached owners and members with those from historyManager; nothing changes
        // if either lookup finds no group.
        SIXmppGroupInfo groupInfo = this.manager.historyManager.getGroupById(groupid);
        if (groupInfo != null) {
            GroupChatInfo chatInfo = this.manager.getGroup(groupid);
            if (chatInfo != null) {
                // Clear and refill happen under the chatInfo lock, so code that locks chatInfo
                // never sees a half-filled list.
                synchronized (chatInfo) {
                    chatInfo.owners.clear();
                    chatInfo.owners.addAll(groupInfo.owners);

                    chatInfo.members.clear();
                    chatInfo.members.addAll(groupInfo.members);
                }
            }
        }
    }
}
