package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.sip.data.CallInfo;
import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.MsgMusicView;

import java.util.HashMap;

/**
 * Reads the bodies of the chat's extended messages (location, music, call records) and builds the
 * view that shows a message in the chat's list.
 */
public final class ExtendMsgParser {
    /** Where voice recordings are saved before they are sent. */
    public static final String AUDIO_DIR = Environment.getExternalStorageDirectory() + "/" + ActivityRoutes.appDir
            + "/oncon/audio/";
    public static final String audioDir = AUDIO_DIR;
    /** The text sent to a contact who could not be called (ChatTextSender); tapping it calls back. */
    public static final String CALL_BACK_TEXT = MyApplication.getInstance().getString(R.string.sip_status_invalid_msg);
    public static final String CALL_BACK_TEXT_ALT = CALL_BACK_TEXT;
    /** Texts of the call notes kept in a chat: a network call, and a missed one (XmppSession.deliverMessage). */
    public static final String sipCallText = MyApplication.getInstance().getString(R.string.sip_msg_info);
    public static final String missedSipCallText = MyApplication.getInstance().getString(R.string.missed_sip_msg_info);
    public static final String missedSipContent = missedSipCallText;

    private ExtendMsgParser() {
    }

    /** A location body (type=2): address, longitude, latitude; null when the body has none. */
    public static String[] parseLocation(String body) {
        if (body == null) {
            return null;
        }
        HashMap<String, String> map = OnconIMMessage.parseExtMsg(body);
        if (!map.containsKey("loc") && !map.containsKey("long") && !map.containsKey("lat")) {
            return null;
        }
        return new String[] {map.get("loc"), map.get("long"), map.get("lat")};
    }

    /**
     * A music body (type=11): song id, name, singer, path, big and small image, in the order that
     * the sender writes them.
     */
    public static String[] parseMusicInfo(String body) {
        HashMap<String, String> map = OnconIMMessage.parseExtMsg(body == null ? "" : body);
        return new String[] {map.get("songId"), map.get("songName"), map.get("singer"), map.get("songPath"),
                map.get("bigImgPath"), map.get("smallImgPath")};
    }

    private static boolean isMissedCall(SIXmppMessage message) {
        CallInfo info = new CallInfo();
        info.parseJsonString(message.textContent);
        return message.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE && info.opType == CallInfo.OpType.CANCEL;
    }

    /** Icon of a call record: a received call that the caller cancelled is a missed one. */
    public static int getCallIcon(SIXmppMessage message) {
        return isMissedCall(message) ? R.drawable.ic_im_missed_sip : R.drawable.ic_im_sip;
    }

    /** Text of a call record: missed call, video call or voice call. */
    public static String getCallText(SIXmppMessage message) {
        CallInfo info = new CallInfo();
        info.parseJsonString(message.textContent);
        int text;
        if (isMissedCall(message)) {
            text = R.string.missed_sip_msg_info;
        } else if (info.callType == CallInfo.CallType.VIDEO) {
            text = R.string.video_chat;
        } else {
            text = R.string.voice_chat;
        }
        return MyApplication.getInstance().getString(text);
    }

    /**
     * The view of one message in a chat's list. A call note (isCall, isMissedCall) shows both
     * heads, selfAvatar on the own side; other messages get the view of their content type, and
     * text and what has no view of its own get a text view.
     */
    public static View buildView(Context context, SIXmppMessage message, int position, ContactResolver resolver,
            boolean isCall, boolean isMissedCall, Bitmap selfAvatar) {
        if (isCall || isMissedCall) {
            SipMessageView view = new SipMessageView(context);
            view.bind(message, selfAvatar);
            return view;
        }
        switch (message.contentType) {
            case TYPE_IMAGE:
            case TYPE_SNAP_PIC: {
                ImageMessageView view = new ImageMessageView(context);
                view.bind(message);
                return view;
            }
            case TYPE_TALK_PIC: {
                ChatPicView view = new ChatPicView(context);
                view.setMessage(message);
                return view;
            }
            case TYPE_AUDIO: {
                MiniIlbcPlayerView view = new MiniIlbcPlayerView(context);
                view.setMessage(message);
                return view;
            }
            case TYPE_VIDEO: {
                VideoMessageView view = new VideoMessageView(context);
                view.bind(message);
                return view;
            }
            case TYPE_LOC: {
                LocationMessageView view = new LocationMessageView(context);
                view.setLocationMessage(message);
                return view;
            }
            case TYPE_FILE: {
                FileMessageView view = new FileMessageView(context);
                view.setFileMessage(message);
                return view;
            }
            case TYPE_INTERCOM: {
                IntercomMessageView view = new IntercomMessageView(context);
                view.bind(message, resolver);
                return view;
            }
            case TYPE_SYSTEM:
            case TYPE_GROUP_SYS_NOTI:
            case TYPE_VIDEO_CONF: {
                SystemMessageView view = new SystemMessageView(context);
                view.bind(message, resolver);
                return view;
            }
            case TYPE_NEWS: {
                NewsMessageView view = new NewsMessageView(context);
                view.bind(message, position);
                return view;
            }
            case TYPE_IMAGE_TEXT: {
                ImageTextMessageView view = new ImageTextMessageView(context);
                view.bind(message, position);
                return view;
            }
            case TYPE_LINK_MSG: {
                LinkMessageView view = new LinkMessageView(context);
                view.bind(message, position);
                return view;
            }
            case TYPE_MUSIC:
                return new MsgMusicView(context, message);
            case TYPE_SIP_CALL: {
                SipCallView view = new SipCallView(context, message);
                view.bindCall(message);
                return view;
            }
            case TYPE_PUBLICACCOUNT_NAMECARD: {
                PublicAccountNameCard view = new PublicAccountNameCard(context);
                view.bind(message, position);
                return view;
            }
            case TYPE_TEXT: {
                TextView view = new TextView(context);
                view.setText(message.textContent);
                return view;
            }
            case TYPE_HTML_TEXT:
            case TYPE_HTML_TEXT_2:
            case TYPE_HTML_TEXT_GENERAL: {
                TextView view = new TextView(context);
                view.setText(AppUtils.htmlToLinkedText(message.textContent));
                return view;
            }
            default: {
                TextView view = new TextView(context);
                view.setText(ImMessageUtils.describeMessage(message, resolver, false));
                return view;
            }
        }
    }
}
