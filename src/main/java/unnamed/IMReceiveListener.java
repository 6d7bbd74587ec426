package unnamed;

import android.content.Intent;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

/**
 * Routes each message from the IM library to the session list, notifications and broadcasts. The
 * route depends on the content type and, for system messages, on the prefix of textContent.
 */
final class IMReceiveListener implements SIXmppReceiveMessageListener {
    private SessionManager manager;

    IMReceiveListener(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void receiveMessage(final String sessionId, final SIXmppMessage message) {
        // Among system messages, only the final else branch posts a notification and the
        // new-message broadcast.
        if (SIXmppMessage.ContentType.TYPE_SYSTEM == message.contentType) {
            if (message.textContent.startsWith("m1_chatroom_msg@@@ralreno-oncon@@@v1.0")) {
                // When the current user is the one kicked, only a system notice is shown and the
                // session's latest message stays as it was.
                if (ImMessageUtils.isSelfKicked(message)) {
                    NotificationHelper.getInstance().showSystemNotice(ImMessageUtils.describeGroupExtend(message, this.manager.contactResolver));
                } else if (message.textContent.indexOf("opt=kick") < 0 || this.manager.groups.containsKey(sessionId)) {
                    this.manager.updateLatestMessage(sessionId, message);
                }
            } else if (message.textContent.startsWith("m1_extend_msg@@@ralreno-oncon@@@v1.0|||type=15|||subtype=1")) {
                this.manager.updateLatestMessage(sessionId, message);
            } else if (message.textContent.startsWith("m1_extend_msg@@@ralreno-oncon@@@v1.0|||type=15|||subtype=2")) {
                // Subtype 2 shows a notice only; the session list is not touched.
                NotificationHelper.getInstance().showSystemNotice(ImMessageUtils.describeExtendMessage(message, this.manager.contactResolver));
            } else if (message.textContent.startsWith("m1_extend_msg@@@ralreno-oncon@@@v1.0|||type=15|||subtype=3")) {
                this.manager.updateLatestMessage(sessionId, message);
            } else {
                this.manager.updateLatestMessage(sessionId, message);
                NotificationHelper.getInstance().onMessageReceived(sessionId, message, this.manager.isGroupSession(sessionId));
                Intent intent = new Intent("ONCON_IM_RECVNEWMSG");
                MyApplication.getInstance().sendBroadcast(intent);
            }
        } else if (SIXmppMessage.ContentType.TYPE_PUBLICACCOUNT_SYS_NOTI == message.contentType) {
            SessionManager.handlePublicAccountSync(this.manager, message);
        } else if (SIXmppMessage.ContentType.TYPE_APP_NOTI == message.contentType) {
            SessionManager.handleAppMessage(this.manager, sessionId, message);
        } else if (SIXmppMessage.ContentType.TYPE_APP_MSG == message.contentType) {
            this.manager.updateLatestMessage(sessionId, message);
            Intent broadIntent = new Intent("com.ralreno.cqyd.action.ONCON_APP_MSG");
            broadIntent.putExtra("packagename", MyApplication.getInstance().getPackageName());
            // replaceAll takes a regex, so the pipes are escaped. Example:
            // "m1_extend_msg@@@ralreno-oncon@@@v1.0|||type=7|||abc" is sent as "abc".
            broadIntent.putExtra("msg", message.textContent.replaceAll("m1_extend_msg@@@ralreno-oncon@@@v1.0\\|\\|\\|type=7\\|\\|\\|", ""));
            MyApplication.getInstance().sendBroadcast(broadIntent);
        } else if (MyApplication.getInstance().getString(com.ralreno.cqyd.R.string.sip_msg_info).equals(message.textContent)) {
            this.manager.updateLatestMessage(sessionId, message);
        } else if (SIXmppMessage.ContentType.TYPE_SIP_CALL == message.contentType) {
            this.manager.updateLatestMessage(sessionId, message);
        } else if (message.from.equals(UserSession.getInstance().accountId)) {
            this.manager.updateLatestMessage(sessionId, message);
        } else if (SIXmppMessage.ContentType.TYPE_FRIENDCIRCLE_NOTI == message.contentType) {
            if (!AppUtils2.isEmpty(message.textContent)) {
                SessionManager.handleFeedMessage(this.manager, message);
                try {
                    // An exception from any listener ends the loop and is only printed.
                    if (this.manager.changeListeners != null && this.manager.changeListeners.size() > 0) {
                        for (SessionManager.SessionChangeListener listener : this.manager.changeListeners) {
                            listener.onSessionChanged("");
                        }
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        } else {
            this.manager.updateLatestMessage(sessionId, message);
            NotificationHelper.getInstance().onMessageReceived(sessionId, message, this.manager.isGroupSession(sessionId));
            Intent newMessageIntent = new Intent("ONCON_IM_RECVNEWMSG");
            MyApplication.getInstance().sendBroadcast(newMessageIntent);
        }
    }

    @Override
    public final void viewMessage(final String sessionId, final ArrayList<SIXmppMessage> messages) {
        // The unread count is reread from the database rather than adjusted, so it matches what is
        // stored after viewing.
        NotificationHelper.getInstance().setUnreadCount(sessionId, IMDataDB.getInstance().qryNewMsgCount(sessionId));
        try {
            if (this.manager.changeListeners != null && this.manager.changeListeners.size() > 0) {
                for (SessionManager.SessionChangeListener listener : this.manager.changeListeners) {
                    listener.onSessionChanged("");
                }
            }
        } catch (Exception e) {
        }
        Intent intent = new Intent("ONCON_IM_RECVNEWMSG");
        MyApplication.getInstance().sendBroadcast(intent);
    }
}
