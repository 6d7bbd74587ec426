/*
 * Sends the trimmed text from the input bar into the current chat, then clears the field. The chat
 * type read from the input bar picks the route. Group and P2P messages go through the connection's
 * chat managers and are added to the hosting activity. Batch messages go through sendBatchMsg and
 * are either added to the batch activity or stored in the session manager. Empty text shows a
 * toast, and a null or empty chat id does nothing, not even clearing the field.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppMessage.ContentType;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.app.im.ui.IMBatchMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;

import java.util.ArrayList;

import unnamed.Conversation.ChatType;

public final class SendButtonListener implements OnClickListener {

    private IMMessageInputBar inputBar;

    public SendButtonListener(IMMessageInputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void onClick(View v) {
        // Trimming makes whitespace-only input count as empty, and the text is sent trimmed, so "
        // hi " goes out as "hi".
        String content = IMMessageInputBar.getEditText(this.inputBar).getText().toString().trim();
        if (content == null || content.equals("")) {
            ((BaseActivity) this.inputBar.getContext()).showToast("消息不能为空");
        } else {
            // A missing chat id leaves the typed text in place and sends nothing.
            if (IMMessageInputBar.getChatId(this.inputBar) == null || IMMessageInputBar.getChatId(this.inputBar).equals("")) {
            } else {
                // Thread types are compared by ordinal. The context is cast to
                // IMGroupMessageListActivity here and to IMMessageListActivity for P2P, so it has
                // to be that activity for the chosen type.
                if (SIXmppThreadInfo.Type.GROUP.ordinal() == IMMessageInputBar.getChatType(this.inputBar).ordinal()) {
                    SIXmppMessage message = XmppSession.getInstance().
                            connection.
                            getGroupChatManager().
                            createChat(IMMessageInputBar.getChatId(this.inputBar)).
                            sendTextMessage(content);
                    ((IMGroupMessageListActivity) this.inputBar
                            .getContext()).addMessage(message);
                } else if (SIXmppThreadInfo.Type.P2P.ordinal() == IMMessageInputBar.getChatType(this.inputBar).ordinal()) {
                    SIXmppMessage message = XmppSession.getInstance().
                            connection.
                            getChatManager().
                            createChat(IMMessageInputBar.getChatId(this.inputBar)).
                            sendTextMessage(content);
                    ((IMMessageListActivity) this.inputBar
                            .getContext()).addMessage(message);

                } else if (SIXmppThreadInfo.Type.BATCH
                        .ordinal() == IMMessageInputBar.getChatType(this.inputBar).ordinal()) {
                    SIXmppMessage message = XmppSession.getInstance().
                            connection.
                            sendBatchMsg(IMMessageInputBar.getChatId(this.inputBar),
                                    content, ContentType.TYPE_TEXT);
                    // Outside the batch activity the message is not displayed. It is instead
                    // stored as the session's latest message, and a BATCH conversation keyed and
                    // named by the chat id is created first if none exists yet.
                    if (this.inputBar.getContext() instanceof IMBatchMessageListActivity) {
                        ((IMBatchMessageListActivity) this.inputBar
                                .getContext()).addMessage(message);
                    } else {
                        Conversation conversation = SessionManager.getInstance().
                                getSessions().
                                get(IMMessageInputBar.getChatId(this.inputBar));
                        if (conversation == null) {
                            conversation = new Conversation(IMMessageInputBar.getChatId(this.inputBar),
                                    IMMessageInputBar.getChatId(this.inputBar),
                                    new ArrayList<SIXmppMessage>(),
                                    ChatType.BATCH);
                            SessionManager.getInstance().
                                    addSession(IMMessageInputBar.getChatId(this.inputBar),
                                            conversation);
                        }
                        SessionManager.getInstance().
                                updateLatestMessage(IMMessageInputBar.getChatId(this.inputBar), message);
                    }
                }
                // Cleared once the chat id is valid, whichever branch ran.
                IMMessageInputBar.getEditText(this.inputBar).setText("");
            }
        }
    }

}
