package unnamed;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.application.MyApplication;

/**
 * Texts that stand for a message in the chat list and notifications (ImMessageUtils).
 */
public final class MessageTextUtils {
    /** Follows the sender's name for a received walkie-talkie message. */
    public static final String intercomSuffix = MyApplication.getInstance().getString(R.string.im_intercom_msg);
    /** For a message of a type this version can't show. */
    public static final String unknownMessageText = MyApplication.getInstance().getString(R.string.im_unknown_type_msg);

    private MessageTextUtils() {
    }

    /** A call record in the chat list: its text (ExtendMsgParser.getCallText) in brackets. */
    public static String describeSipCall(SIXmppMessage message) {
        return "[" + ExtendMsgParser.getCallText(message) + "]";
    }
}
