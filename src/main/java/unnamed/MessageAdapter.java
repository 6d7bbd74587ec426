/*
 * Binds a conversation's message list to chat row views. Each row takes one of three layouts.
 * Call, intercom, system, news and video-conference messages are centered with no avatars.
 * Received messages are left-aligned with the peer's head, and sent messages are right-aligned
 * with the user's head and send status. The body view comes from ExtendMsgParser.buildView and
 * then gets a background, a position tag and the shared listeners, which the constructor builds
 * over the same message list. Audio views are recorded by path in a weak map. The avatar bitmap is
 * reloaded on every notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppMessage.ContentType;
import com.ralreno.oncon.api.SIXmppMessage.SourceType;
import com.ralreno.oncon.api.SIXmppThreadInfo.Type;
import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;
import com.ralreno.oncon.widget.MsgDeviceView;
import com.ralreno.oncon.widget.MsgMusicView;
import com.ralreno.oncon.widget.MsgRoundAngleImageView;
import com.ralreno.oncon.widget.MsgSendStatusView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import unnamed.Conversation.ChatType;

/**
 * 消息列表Adapter
 */
public final class MessageAdapter extends BaseAdapter {

    /**
     * 空串
     */
    public static String defaultText = "";

    /**
     * 布局
     */
    private LayoutInflater inflater;
    /**
     * 聊天消息列表
     */
    private ArrayList<SIXmppMessage> messages;
    /**
     * Set only for non-group chats and null in group chats; it is passed to the message click
     * listener as it stands.
     */
    private DefaultContactActionHelper memberProvider;
    /**
     * Resolves user numbers to display names for group sender labels, the user's own head and the
     * views built by buildView.
     */
    private ContactResolver nameResolver;

    // =========================================================
    // Constructor begin.

    /**
     * Constructor.
     */
    public MessageAdapter(
            Context context,
            DefaultContactActionHelper memberProvider,
            String threadId,
            String name,
            ArrayList<SIXmppMessage> messages,
            ChatType type)
    {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Field initializers such as threadId = "" run right after super(), so this assignment is
        // not overwritten by them.
        this.threadId = threadId;
        this.threadType = type;
        // Loads the avatar before any row is drawn. If the file is missing or fails to load, the
        // field stays null and sent rows fall back to a drawable.
        this.loadDefaultAvatar();
        // Chat types are compared by ordinal. selfName and memberProvider are stored only for
        // non-group chats, so both stay null for GROUP.
        if (type.ordinal() != ChatType.GROUP.ordinal()) {
            this.selfName = name;
            this.memberProvider = memberProvider;
        }
        this.messages = messages;
        this.nameResolver = new ContactResolver(context);
        // These listeners receive the same list object that the adapter displays, and getView tags
        // every view they are attached to with its row position.
        this.messageLongClickListener = new MessageLongClickListener(
                this.context, this.messages, this.threadId);

        // The chat type maps onto the thread type the menu listener takes: GROUP to GROUP, BATCH
        // to BATCH, and anything else to P2P.
        if (type.ordinal() == ChatType.GROUP.ordinal()) {
            this.statusClickListener = new MessageMenuListener(
                    this.context, this.messages,
                    this.threadId, Type.GROUP);
        } else if (type.ordinal() == ChatType.BATCH.ordinal()) {
            this.statusClickListener = new MessageMenuListener(
                    this.context, this.messages,
                    this.threadId, Type.BATCH);
        } else {
            this.statusClickListener = new MessageMenuListener(
                    this.context, this.messages,
                    this.threadId, Type.P2P);
        }
        // audioPlayers is already set here, because its field initializer runs before the
        // constructor body.
        this.messageClickListener = new ChatMessageClickListener(
                this.context, this.messages, this.audioPlayers,
                this.memberProvider, this.selfName, this.threadId);

        // Paddings are read once, in pixels, and reused on every row. Sent rows and received rows
        // swap the short and long sides.
        this.paddingTop = this.context.getResources()
                .getDimensionPixelSize(R.dimen.app_im_msgbg_padding_top);
        this.paddingBottom = this.context.getResources()
                .getDimensionPixelSize(R.dimen.app_im_msgbg_padding_bottom);
        this.paddingShort = this.context.getResources()
                .getDimensionPixelSize(R.dimen.app_im_msgbg_padding_short);
        this.paddingLong = this.context.getResources()
                .getDimensionPixelSize(R.dimen.app_im_msgbg_padding_long);
    }

    // Constructor end.
    // =========================================================

    /**
     * 会话id.
     */
    private String threadId = "";

    /**
     * 会话类型
     */
    private ChatType threadType;

    /**
     * 会话名称，p2p会话使用.
     */
    private String selfName;

    /**
     * Context passed to this adapter's constructor.
     */
    private Context context;

    /**
     * The three listeners below are each built once and shared by every row.
     */
    private OnLongClickListener messageLongClickListener;

    private OnClickListener statusClickListener;

    private OnClickListener messageClickListener;

    /**
     * Maps an audio path to the view built for it. Weak keys let an entry drop once its path
     * string is no longer held elsewhere, and each map call is synchronized.
     */
    private Map<String, MiniIlbcPlayerView> audioPlayers = Collections
            .synchronizedMap(new WeakHashMap<String, MiniIlbcPlayerView>());

    /**
     * Null while no head file has loaded; sent rows then use the qmen drawable.
     */
    private Bitmap defaultAvatar;

    private int paddingTop;

    private int paddingBottom;

    private int paddingShort;

    private int paddingLong;

    /**
     * Returns the field itself, so callers see views that later getView calls add.
     */
    public Map<String, MiniIlbcPlayerView> getAudioPlayers() {
        return audioPlayers;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return this.messages == null ? 0 : this.messages.size();
    }

    @Override
    public Object getItem(int position) {
        return this.messages == null ? null : this.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when messages are inserted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only positions below getCount are bound, so the list is non-null here.
        SIXmppMessage message = this.messages.get(position);

        ViewHolder holder;
        // Rows are recycled. The holder with the looked-up child views is stored as the tag on
        // first inflate and reused afterwards, so every widget state below has to be set again on
        // each call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.app_im_message_listitem, null);
            holder.messageBg = (LinearLayout) convertView
                    .findViewById(R.id.im_message_listitem_Layout_messagebg);
            holder.messageContent = (LinearLayout) convertView
                    .findViewById(R.id.im_message_listitem_msg);
            holder.statusIcon = (ImageView) convertView
                    .findViewById(R.id.im_message_listitem_status);
            holder.loadingBar = (ProgressBar) convertView
                    .findViewById(R.id.im_message_listitem_loadingstatus);
            holder.leftHead = (MsgRoundAngleImageView) convertView
                    .findViewById(R.id.im_message_listitem_lefthead);
            holder.rightHead = (MsgRoundAngleImageView) convertView
                    .findViewById(R.id.im_message_listitem_righthead);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.im_message_listitem_TextView_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A blank formatted time hides this row's time header.
        String time = ImMessageUtils.formatDateTime(message.time);
        if (AppUtils.isBlank(time)) {
            holder.timeText.setVisibility(View.GONE);
        } else {
            holder.timeText.setText(time);
            holder.timeText.setVisibility(View.VISIBLE);
        }

        // Both status widgets start hidden. Only a sent message in draft or error state shows one
        // of them again.
        holder.statusIcon.setVisibility(View.GONE);
        holder.loadingBar.setVisibility(View.GONE);

        // Stays empty unless the row is a received group message; it also labels the group device
        // view further down.
        String sender = "";
        // Call records are recognised by an exact text match, not by content type.
        boolean isSipCall = ExtendMsgParser.sipCallText.equals(message.textContent);
        boolean isMissedSipCall = ExtendMsgParser.missedSipCallText.equals(message.textContent);
        // Centered layout: both heads hidden, and only top and bottom padding.
        if (isSipCall || isMissedSipCall
                || message.contentType == ContentType.TYPE_INTERCOM
                || message.contentType == ContentType.TYPE_SYSTEM
                || message.contentType == ContentType.TYPE_NEWS
                || message.contentType == ContentType.TYPE_VIDEO_CONF) {
            holder.leftHead.setVisibility(View.GONE);
            holder.rightHead.setVisibility(View.GONE);
            holder.messageBg.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            holder.messageBg.setPadding(0, this.paddingTop, 0, this.paddingBottom);
        } else if (message.sourceType == SourceType.RECEIVE_MESSAGE) {
            if (this.threadType.ordinal() == ChatType.GROUP.ordinal()) {
                sender = this.nameResolver.resolveName(message.from);
            }

            holder.leftHead.setVisibility(View.VISIBLE);
            holder.rightHead.setVisibility(View.GONE);

            if (ChatType.GROUP.ordinal() == this.threadType.ordinal()) {
                holder.leftHead.setHeadImage(message.from, sender);
            } else {
                holder.leftHead.setHeadImage(this.threadId, this.selfName);
            }
            holder.messageBg.setGravity(Gravity.LEFT);
            holder.messageBg.setPadding(this.paddingShort, this.paddingTop, this.paddingLong, this.paddingBottom);
        } else if (message.sourceType == SourceType.SEND_MESSAGE) {
            // Sent rows always show the user's head, then set its image straight to the loaded
            // avatar, or to the qmen drawable when none is loaded.
            holder.leftHead.setVisibility(View.GONE);
            holder.rightHead.setVisibility(View.VISIBLE);
            holder.rightHead.setHeadImage(
                    UserSession.getInstance().userNumber,
                    this.nameResolver.resolveName(UserSession.getInstance().userNumber));
            if (this.defaultAvatar == null) {
                holder.rightHead.setImageResource(R.drawable.qmen);
            } else {
                holder.rightHead.setImageBitmap(this.defaultAvatar);
            }
            holder.messageBg.setGravity(Gravity.RIGHT);
            // Draft shows the spinner. Error shows the status icon, tagged with the position for
            // statusClickListener. Any other status shows neither.
            switch (message.status) {
                case STATUS_DRAFT:
                    holder.loadingBar.setVisibility(View.VISIBLE);
                    break;
                case STATUS_ERROR:
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setTag(R.id.tag_position, position);
                    holder.statusIcon.setOnClickListener(this.statusClickListener);
                    break;
            }
            holder.messageBg.setPadding(this.paddingLong, this.paddingTop, this.paddingShort, this.paddingBottom);
        }

        // View objects
        holder.messageContent.removeAllViews();

        View messageView;
        // Group chats pass false for both call flags, and other chats pass the text-match results.
        if (this.threadType.ordinal() == ChatType.GROUP.ordinal()) {
            messageView = ExtendMsgParser.buildView(
                    this.context,
                    message,
                    position,
                    this.nameResolver,
                    false,
                    false, this.defaultAvatar);
        } else {
            messageView = ExtendMsgParser.buildView(
                    this.context,
                    message,
                    position,
                    this.nameResolver,
                    isSipCall,
                    isMissedSipCall, this.defaultAvatar);
        }

        // 若采用自定义消息框的样式，则不设置使用默认的背景
        if (!isSipCall && !isMissedSipCall
                && message.contentType != ContentType.TYPE_INTERCOM
                && message.contentType != ContentType.TYPE_SYSTEM
                && message.contentType != ContentType.TYPE_NEWS
                && message.contentType != ContentType.TYPE_IMAGE_TEXT
                && message.contentType != ContentType.TYPE_HTML_TEXT_2
                && message.contentType != ContentType.TYPE_HTML_TEXT_GENERAL
                && message.contentType != ContentType.TYPE_LINK_MSG
                && message.contentType != ContentType.TYPE_VIDEO_CONF) {
            // Received bubbles get the incoming drawable and sent ones the outgoing drawable.
            if (message.sourceType == SourceType.RECEIVE_MESSAGE) {
                messageView.setBackgroundResource(R.drawable.bg_msg_incoming);
            } else if (message.sourceType == SourceType.SEND_MESSAGE) {
                messageView.setBackgroundResource(R.drawable.bg_msg_outgoing);
            }
        } else {
            // setBackgroundColor installs a colour drawable, so getBackground below returns one
            // for these types too.
            messageView.setBackgroundColor(Color.TRANSPARENT);
        }

        // Music rows follow the global player. Only the row whose id equals the current song id
        // can show playing, and only in the preparing, playing or buffering states. Stopped and
        // error show stopped, and other states leave the view as built.
        if (message.contentType == ContentType.TYPE_MUSIC) {
            String curId = SongCacheManager.getInstance().getCurrentId();
            // A null current id becomes empty so that equals can be called on it.
            if (curId == null) {
                curId = "";
            }
            if (curId.equals(message.id)) {
                switch (MusicPlayerHolder.getInstance().player.state) {
                    case PREPARING:
                    case PLAYING:
                    case BUFFERING:
                        ((MsgMusicView) messageView).showPlaying();
                        break;
                    case STOPED:
                    case ERROR:
                        ((MsgMusicView) messageView).showStopped();
                        break;
                    default:
                        break;
                }
            } else {
                ((MsgMusicView) messageView).showStopped();
            }
        }

        // Alpha is reset to opaque on every row before the dynamic-expression case below may set
        // it to 0.
        messageView.getBackground().setAlpha(255);

        // The shared listeners are attached to every body view, and this tag carries the row's
        // position with them.
        messageView.setTag(R.id.tag_position, position);
        messageView.setOnLongClickListener(this.messageLongClickListener);
        messageView.setOnClickListener(this.messageClickListener);
        holder.messageContent.addView(messageView);

        // Audio views are recorded by path, so a later row with the same path replaces the earlier
        // entry.
        if (message.contentType == ContentType.TYPE_AUDIO) {
            this.audioPlayers.put(
                    message.audioPath, (MiniIlbcPlayerView) messageView);
        } else if (message.contentType == ContentType.TYPE_DYN_EXP) {
            // Dynamic expressions show no bubble, because the background is made fully
            // transparent.
            messageView.getBackground().setAlpha(0);
        }

        // View explain info and send state info
        if (!isSipCall && !isMissedSipCall
                && message.contentType != ContentType.TYPE_INTERCOM
                && message.contentType != ContentType.TYPE_SYSTEM
                && message.contentType != ContentType.TYPE_NEWS
                && message.contentType != ContentType.TYPE_VIDEO_CONF
                && message.contentType != ContentType.TYPE_SIP_CALL) {
            // A received group message always adds a device view labelled with the sender name. In
            // other chats the device view is added only when shouldShow is true after setMessage.
            if (message.sourceType == SourceType.RECEIVE_MESSAGE) {
                if (this.threadType.ordinal() == ChatType.GROUP.ordinal()) {
                    MsgDeviceView device = new MsgDeviceView(this.context);
                    device.setSenderName(sender);
                    device.setMessage(message);

                    holder.messageContent.addView(device);
                } else {
                    MsgDeviceView device = new MsgDeviceView(this.context);
                    device.setMessage(message);
                    if (device.shouldShow) {
                        holder.messageContent.addView(device);
                    }
                }
            } else if (message.sourceType == SourceType.SEND_MESSAGE) {
                // A sent message gets a status view that carries its position. The thread id is
                // passed only in group chats and is empty otherwise, and the view is added only
                // when shouldShow is true.
                MsgSendStatusView statusView = new MsgSendStatusView(this.context);
                statusView.setPosition(position);
                statusView.setMessage(message,
                        this.threadType.ordinal() == ChatType.GROUP.ordinal() ? this.threadId : "");
                if (statusView.shouldShow) {
                    holder.messageContent.addView(statusView);
                }
            }
        }

        return convertView;
    }

    /**
     * Looks up the head file by the session's userId with a .png suffix. Any exception while
     * loading is swallowed. When the file is absent or loading fails, the field keeps its previous
     * value.
     */
    private void loadDefaultAvatar() {
        File defaultHead = ContactManager.getHeadFile(UserSession.getInstance().userId, ".png");
        if (defaultHead.exists()) {
            try {
                ImageCache.getInstance();
                this.defaultAvatar = ImageCache.loadBitmap(defaultHead.getAbsolutePath());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reloads the avatar before each refresh, so a changed head file shows on the next redraw.
     * This means a file read on the calling thread every time.
     */
    @Override
    public void notifyDataSetChanged() {
        this.loadDefaultAvatar();
        super.notifyDataSetChanged();
    }

    /**
     * Child views of one row, looked up once per inflated row and stored as that row's tag.
     */
    final static class ViewHolder {
        LinearLayout messageBg;
        LinearLayout messageContent;
        MsgRoundAngleImageView leftHead;
        MsgRoundAngleImageView rightHead;
        TextView timeText;
        ImageView statusIcon;
        ProgressBar loadingBar;
    }
}
