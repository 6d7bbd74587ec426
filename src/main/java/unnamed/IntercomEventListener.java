package unnamed;

import android.content.Intent;

import com.ralreno.oncon.api.SIXmppIntercomManageListener;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.app.im.ui.IMIntercomActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.linphone.core.CallDirection;

/**
 * Keeps the name, unread count and member ids of sessions in line with intercom events, and posts
 * notifications for new intercom activity.
 */
final class IntercomEventListener implements SIXmppIntercomManageListener {
    private SessionManager manager;

    IntercomEventListener(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void destoryIntercom(SIXmppThreadInfo group) {
        try {
            // Keys are copied first so the session map can change during the scan. The match is
            // case-insensitive, unlike the exact-key lookups in the other handlers.
            List<String> mapKeys = new ArrayList<String>();
            mapKeys.addAll(this.manager.sessions.keySet());
            for (int i =0;i <mapKeys.size();i++) {
                String key = mapKeys.get(i);
                if (key.equalsIgnoreCase(group.username)) {
                    Conversation chatSession = this.manager.sessions.get(key);
                    // The session itself stays; only its unread count and members are reset, and
                    // the in-call notification (id 1002, posted below) is removed.
                    chatSession.setUnreadCount(0);
                    chatSession.getMemberIds().clear();
                    this.manager.actionHelper.cancelNotification(1002);
                    break;
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public final void initIntercom(List<SIXmppThreadInfo> groups) {
        // Missing sessions are created, typed P2P or GROUP from the thread type. Then name, unread
        // count and members are overwritten from the thread.
        for (SIXmppThreadInfo group : groups) {
            Conversation chatSession = this.manager.sessions.get(group.username);
            if (chatSession == null) {
                chatSession = new Conversation(group.username, group.nickname, new ArrayList<SIXmppMessage>(), group.type == SIXmppThreadInfo.Type.P2P ? Conversation.ChatType.P2P : Conversation.ChatType.GROUP);
                this.manager.addSession(group.username, chatSession);
            }

            // The name stays "" for a group session whose group is not cached.
            String nameString = "";
            if (Conversation.ChatType.P2P == chatSession.getType()) {
                nameString = this.manager.contactResolver.resolveName(group.username);
            } else if (this.manager.getGroup(chatSession.getId()) != null) {
                nameString = this.manager.getGroup(chatSession.getId()).getDisplayName();
            }

            chatSession.setName(nameString);
            chatSession.setUnreadCount(group.intercomCount);
            chatSession.getMemberIds().clear();
            chatSession.getMemberIds().addAll(group.intercomMembers);
        }
    }

    @Override
    public final void newIntercom(final SIXmppThreadInfo group, final SIXmppMessage msg) {
        // A session for group.username must exist after this call; the lookup below is not
        // null-checked.
        this.manager.updateLatestMessage(group.username, msg);
        Conversation chatSession = this.manager.sessions.get(group.username);
        String nameString = "";
        if (Conversation.ChatType.P2P == chatSession.getType()) {
            nameString = this.manager.contactResolver.resolveName(group.username);
        } else if (this.manager.getGroup(chatSession.getId()) != null) {
            nameString = this.manager.getGroup(chatSession.getId()).getDisplayName();
        }

        chatSession.setName(nameString);
        chatSession.setUnreadCount(group.intercomCount);
        chatSession.getMemberIds().clear();
        chatSession.getMemberIds().addAll(group.intercomMembers);
        // During a call whose remote number starts with "1*" and contains this username, an
        // in-call notification with id 1002 takes the place of the normal message notification.
        // Every other case, and any before the call engine has started, notifies as a normal message.
        if (CallManager.getCoreOrNull() != null && CallManager.getInstance().getCurrentCall() != null) {
            String number = "";
            // Directions are compared by their string form. An incoming call takes the caller's
            // user name, and an outgoing call takes the callee's.
            if (CallDirection.Incoming.toString().equals(CallManager.getInstance().getCurrentCall().getCallLog().getDirection().toString())) {
                number = CallManager.getInstance().getCurrentCall().getCallLog().getFrom().getUserName();
            } else {
                number = CallManager.getInstance().getCurrentCall().getCallLog().getTo().getUserName();
            }

            if (number.startsWith("1*")) {
                // indexOf is a substring test. Example: number "1*12345" matches username "123".
                if (number.indexOf(group.username) >= 0) {
                    Intent intent = new Intent(MyApplication.getInstance(), IMIntercomActivity.class);
                    intent.putExtra("number", chatSession.getId());
                    intent.putExtra("name", chatSession.getName());
                    intent.putExtra("type", "INTERCOM");
                    intent.putExtra("numType", chatSession.getType().toString());
                    this.manager.actionHelper.showNotification(chatSession.getName(),
                            MyApplication.getInstance().getString(com.ralreno.cqyd.R.string.im_intercom_incall, chatSession.getUnreadCount()),
                            1002, intent);
                } else {
                    NotificationHelper.getInstance().onMessageReceived(chatSession.getId(), msg, this.manager.isGroupSession(chatSession.getId()));
                }
            } else {
                NotificationHelper.getInstance().onMessageReceived(chatSession.getId(), msg, this.manager.isGroupSession(chatSession.getId()));
            }
        } else {
            NotificationHelper.getInstance().onMessageReceived(chatSession.getId(), msg, this.manager.isGroupSession(chatSession.getId()));
        }
    }

    /**
     * Same refresh as initIntercom for one thread, plus the in-call notification. Unlike
     * newIntercom, no normal notification is posted otherwise.
     */
    @Override
    public final void updIntercomMems(final SIXmppThreadInfo group) {
        Conversation chatSession = this.manager.sessions.get(group.username);
        if (chatSession == null) {
            chatSession = new Conversation(group.username, group.nickname, new ArrayList<SIXmppMessage>(), group.type == SIXmppThreadInfo.Type.P2P ? Conversation.ChatType.P2P : Conversation.ChatType.GROUP);
            this.manager.addSession(group.username, chatSession);
        }

        String nameString = "";
        if (Conversation.ChatType.P2P == chatSession.getType()) {
            nameString = this.manager.contactResolver.resolveName(group.username);
        } else if (this.manager.getGroup(chatSession.getId()) != null) {
            nameString = this.manager.getGroup(chatSession.getId()).getDisplayName();
        }

        chatSession.setName(nameString);
        chatSession.setUnreadCount(group.intercomCount);
        chatSession.getMemberIds().clear();
        chatSession.getMemberIds().addAll(group.intercomMembers);
        if (CallManager.getInstance().getCurrentCall() != null) {
            String number = "";
            if (CallDirection.Incoming.toString().equals(CallManager.getInstance().getCurrentCall().getCallLog().getDirection().toString())) {
                number = CallManager.getInstance().getCurrentCall().getCallLog().getFrom().getUserName();
            } else {
                number = CallManager.getInstance().getCurrentCall().getCallLog().getTo().getUserName();
            }
            if (number.startsWith("1*")) {
                if (number.indexOf(group.username) >= 0) {
                    Intent intent = new Intent(MyApplication.getInstance(), IMIntercomActivity.class);
                    intent.putExtra("number", chatSession.getId());
                    intent.putExtra("name", chatSession.getName());
                    intent.putExtra("type", "INTERCOM");
                    intent.putExtra("numType", chatSession.getType().toString());
                    this.manager.actionHelper.showNotification(chatSession.getName(),
                            MyApplication.getInstance().getString(com.ralreno.cqyd.R.string.im_intercom_incall, chatSession.getUnreadCount()),
                            1002, intent);
                }
            }
        }
    }
}
