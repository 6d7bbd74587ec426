/*
 * Screen for one group chat. onCreate looks up the group through SessionManager using the "data"
 * intent extra, and finishes at once if no group is found. Otherwise it gives one shared messages
 * list to the input bar, the list view and the adapter, and registers the activity as a receive,
 * send, group and intercom listener on the XMPP connection. Connection callbacks reach the views
 * only through runOnUiThread or uiHandler, whose MessageHandler does the view work.
 * onActivityResult turns results from picker, camera, filter and share screens into messages sent
 * with groupChat and shown through addMessage. onDestroy removes the listeners that onCreate
 * added.
 */
package com.ralreno.oncon.app.im.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.ImageFilterActivity;
import com.ralreno.oncon.activity.NewFuncGuideActivity;
import com.ralreno.oncon.activity.SpeakImageActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.api.SIXmppGroupChat;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;
import com.ralreno.oncon.api.SIXmppIntercomManageListener;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.oncon.api.SIXmppSendMessageListener;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;
import com.ralreno.oncon.app.blog.NewPostActivity;
import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;
import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;
import com.ralreno.oncon.app.im.ui.common.IMMessageIntercomStatusBar;
import com.ralreno.oncon.app.im.ui.common.IMMessageListView;
import com.ralreno.oncon.app.im.ui.common.IMMessageVideoConfStatusBar;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityRoutes;
import unnamed.AppUtils;
import unnamed.BitmapCache;
import unnamed.ChatMessageCallback;
import unnamed.Conversation;
import unnamed.ContactResolver;
import unnamed.DefaultContactActionHelper;
import unnamed.DensityUtil;
import unnamed.DesHexUtil;
import unnamed.GroupChatInfo;
import unnamed.GuideFlags;
import unnamed.ImageCompressor;
import unnamed.ImageItem;
import unnamed.InputBarTouchListener;
import unnamed.MessageAdapter;
import unnamed.MessageListRefreshCallback;
import unnamed.MusicPlayerHolder;
import unnamed.NotificationHelper;
import unnamed.PathSetHolder;
import unnamed.SelectedImages;
import unnamed.SelectedMembers;
import unnamed.SessionManager;
import unnamed.DraftStore;
import unnamed.SongCacheManager;
import unnamed.TextHolder;
import unnamed.TimeZoneReceiver;
import unnamed.ImMessageUtils;
import unnamed.UserSession;
import unnamed.XmppSession;

public class IMGroupMessageListActivity extends BaseActivity implements BitmapCache.OnBitmapLoaded,
        ViewTreeObserver.OnGlobalLayoutListener, SIXmppGroupManagerListener, SIXmppIntercomManageListener,
        SIXmppReceiveMessageListener, SIXmppSendMessageListener, ChatMessageCallback {
    /**
     * onActivityResult pairs this request code with messageDetailResult to copy a message's status
     * and unread count back into the list. Both fields are static and not final.
     */
    public static int messageDetailRequest = 1001;
    public static int messageDetailResult = 2001;

    // Data
    private String groupId = "";
    private GroupChatInfo groupData;
    private String groupName = "";
    /**
     * One list instance is shared by reference with inputBar, messageList and adapter. Appending
     * to it and then refreshing messageList is how an item appears. REFRESH_LIST clears it in
     * place rather than replacing it, so every holder keeps seeing the same object.
     */
    private ArrayList<SIXmppMessage> messages = new ArrayList<SIXmppMessage>();

    // UI
    private TitleView titleView;
    private IMMessageListView messageList;
    private MessageAdapter adapter;
    private IMMessageInputBar inputBar;

    private IMMessageIntercomStatusBar intercomStatusBar;
    private IMMessageVideoConfStatusBar videoConfStatusBar;

    private RelativeLayout circleLayout;
    private LinearLayout circlePostLayout;

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the activity, which
     * is the main thread when Android launches it. Its handleMessage therefore runs where views
     * may be touched.
     */
    public MessageHandler uiHandler = new MessageHandler();

    private DefaultContactActionHelper inputCallback;
    private ContactResolver chatActionHelper;

    private RelativeLayout rootLayout;
    /**
     * Holds the root-height difference from the previous onGlobalLayout pass. It is compared so
     * the keyboard reaction fires only when that difference changes.
     */
    private int lastKeyboardHeight = 0;

    /**
     * The Conversation that SessionManager keeps under groupId. onCreate creates and registers it
     * when none exists yet.
     */
    private Conversation group;
    private Conversation.ChatType chatType;
    private SIXmppGroupChat groupChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops any music that is playing before the chat opens. onDestroy later releases the same
        // player holder.
        MusicPlayerHolder.getInstance().stop();

        chatType = Conversation.ChatType.GROUP;
        chatActionHelper = new ContactResolver(this);
        inputCallback = new DefaultContactActionHelper(this);
        groupId = getIntent().getStringExtra("data");
        group = SessionManager.getInstance().getSessions().get(groupId);
        // A missing session is repaired below, but a missing group ends the screen. Only groupData
        // decides whether the chat can open.
        groupData = SessionManager.getInstance().getGroup(groupId);

        if (null == groupData) {
            showToast(getString(R.string.im_group_notexists, groupId));
            finish();
        } else {
            // A null display name becomes "", so the title, input bar and adapter always receive a
            // non-null name.
            groupName = AppUtils.nullToEmpty(groupData.getDisplayName());

            if (null == group) {
                // The new session starts with an empty message list. It is added to SessionManager
                // so later lookups by groupId, such as updateLatestMessage in addMessage, find it.
                group = new Conversation(groupId, groupName, new ArrayList<>(), chatType);
                SessionManager.getInstance().addSession(groupId, group);
            }

            setContentView(R.layout.app_im_message);

            inputBar = (IMMessageInputBar) findViewById(R.id.im_message__input_layout);
            inputBar.setCallHelper(inputCallback);
            // The input bar receives the same messages list that the view and adapter get below.
            inputBar.setChat(chatType, groupId, groupName, messages, false);
            inputBar.setFaceSelectListener(new MessageListRefreshCallback(this));

            messageList = (IMMessageListView) findViewById(R.id.im_message__list);
            // getStringExtra returns null when the extra is absent. In that case no list binding,
            // adapter or touch listener is set up.
            if (groupId != null) {
                messageList.bindMessages(groupId, messages);
                adapter = new MessageAdapter(this, inputCallback, groupId, groupName, messages, chatType);

                messageList.setAdapter(adapter);
                // Touches on the message list go to an InputBarTouchListener that wraps the input
                // bar.
                messageList.setOnTouchListener(new InputBarTouchListener(inputBar));
            }

            // onDestroy removes the registration under the same key string, so the two literals
            // must match.
            MyApplication.getInstance().addListener("LISTENER_UPDATE_LISTVIEW_AFTER_SYNC_MSG", this);

            titleView = (TitleView) this.findViewById(R.id.im_message__title_layout);
            titleView.setTitle(groupName);

            ((ImageView) findViewById(R.id.common_title_IV_center)).setVisibility(View.VISIBLE);

            circleLayout = (RelativeLayout) findViewById(R.id.im_message_circle);
            circlePostLayout = (LinearLayout) findViewById(R.id.im_message_circle_post);
            findViewById(R.id.im_message_circle_space);
            findViewById(R.id.im_message_circle_share);

            // Posted rather than applied directly, so the circle panel is hidden when the queue is
            // next processed, after onCreate returns.
            uiHandler.sendEmptyMessage(MessageHandler.HANDLE_HIDE_CIRCLE_POST);

            // This chat object is what onActivityResult uses to send image, file, music, video and
            // snap messages.
            groupChat = XmppSession.getInstance().connection.getGroupChatManager().createChat(groupId);

            XmppSession.getInstance().connection.addReceivedMessageListener(this);
            XmppSession.getInstance().connection.addSendMessageListener(this);
            XmppSession.getInstance().connection.getGroupChatManager().addGroupManagerListener(this);

            if (Conversation.ChatType.P2P.ordinal() == chatType.ordinal()) {
                BitmapCache.getInstance().requestBitmap(groupId, true, this);
            }
            // 底部输入框顶起
            rootLayout = (RelativeLayout) findViewById(R.id.root);
            // Each layout pass of the root now calls onGlobalLayout, which watches for the soft
            // keyboard by comparing heights.
            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

            intercomStatusBar = (IMMessageIntercomStatusBar) findViewById(R.id.im_message_intercomstatus_layout);
            // The intercom callbacks below filter by groupId and post to uiHandler to drive
            // intercomStatusBar.
            XmppSession.getInstance().connection.addIntercomManageListener(this);

            intercomStatusBar.setNameResolver(chatActionHelper);
            intercomStatusBar.setSession(group, groupName);

            videoConfStatusBar = (IMMessageVideoConfStatusBar) findViewById(R.id.im_message_videoconf_layout);
            videoConfStatusBar.setNameResolver(chatActionHelper);
            videoConfStatusBar.setGroupInfo(groupData);

            // The receiver is created when the field is initialized. onDestroy unregisters it if
            // it is non-null.
            IntentFilter filter = new IntentFilter("android.intent.action.TIMEZONE_CHANGED");
            registerReceiver(timeZoneReceiver, filter);
        }
    }

    @Override
    protected void onResume() {
        // Marks this chat as pending and clears its unread count before asking for notifications
        // to be re-evaluated. onPause removes the pending mark.
        NotificationHelper.getInstance().addPendingChat(groupId);
        NotificationHelper.getInstance().clearUnread(groupId);
        NotificationHelper.getInstance().notifyPendingMessages();

        // Restores the text that onPause saved under the same groupId.
        inputBar.setInputText(DraftStore.getInstance().get(groupId));

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // BaseActivity gets the click first, and then the switch handles this screen's ids.
        super.onClick(v);

        Intent intent;

        switch (v.getId()) {

            case R.id.common_title_TV_left:
                exitActivity();
                break;

            case R.id.im_message_circle_post: {
                SIXmppGroupInfo info = SessionManager.getInstance().getGroup(groupId);
                // Posting is allowed only when the group has a non-empty thdroomid and its
                // thdappid equals the constant, ignoring case. HANDLE_SHOW_CIRCLE_POST applies the
                // same test to choose the post button's background.
                if (info != null && !TextUtils.isEmpty(info.thdroomid)
                        && "YOUR_THD_APP_ID".equalsIgnoreCase(info.thdappid)) {
                    intent = new Intent(this, NewPostActivity.class);
                    intent.putExtra("groupId", info.groupid);
                    intent.putExtra("thdappid", info.thdappid);
                    intent.putExtra("thdroomid", info.thdroomid);
                    startActivity(intent);

                    // The circle panel is hidden after launching the post screen. On failure it
                    // stays as it is.
                    uiHandler.sendEmptyMessage(MessageHandler.HANDLE_HIDE_CIRCLE_POST);
                } else {
                    showToast(getResources().getString(R.string.no_sendpost));
                }
                break;
            }

            case R.id.im_message_circle_space: {
                SIXmppGroupInfo info = SessionManager.getInstance().getGroup(groupId);

                String wspace_url = info.wspace_url;
                String mspace_url = info.mspace_url;

                // Only mspace_url is checked and used. A blank value shows the open-failure toast.
                if (!AppUtils.isBlank(mspace_url)) {
                    String uid = AppUtils.nullToEmpty(MyApplication.getInstance().appController.getUserId());
                    String account = UserSession.getInstance().userAccount;
                    String seckey = UserSession.getInstance().secretKey;

                    String cipherText;

                    // The lowercase test accepts any casing of the "{md5}" prefix. For example,
                    // "{MD5}ab12" is passed unchanged, while "pw" becomes "{MD5}" followed by
                    // AppUtils.toMd5Hex("pw"). Either way the key is in prefixed MD5 form before
                    // AppUtils.encryptJoinedFields combines it with uid, account and SPACE_KEY.
                    if (seckey.toLowerCase().startsWith("{md5}")) {
                        cipherText = DesHexUtil.toHexString(
                                AppUtils.encryptJoinedFields(uid, account, seckey, ActivityRoutes.SPACE_KEY));
                    } else {
                        cipherText = DesHexUtil.toHexString(AppUtils.encryptJoinedFields(uid, account,
                                "{MD5}" + AppUtils.toMd5Hex(seckey), ActivityRoutes.SPACE_KEY));
                    }

                    intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("title", getString(R.string.cicle_space));
                    // The hex text of the encrypted bytes is appended directly to mspace_url with
                    // no separator.
                    intent.putExtra("url", mspace_url + cipherText);
                    startActivity(intent);
                } else {
                    showToastRes(R.string.cicle_space_open_fail);
                }
                break;
            }

            case R.id.common_title_TV_right:
                intent = new Intent(this, IMGroupSettingActivity.class);
                intent.putExtra("onconid", groupId);
                startActivity(intent);
                break;

            // Toggles the circle panel. When it is hidden, the new-feature guide may open first.
            // The flag is cleared before launching, so the guide opens only until the flag is off.
            case R.id.common_title_TV_center_linear:
                if (circleLayout.getVisibility() == View.GONE) {
                    if (GuideFlags.getInstance().shouldShowGroupChatGuide()) {
                        GuideFlags.getInstance().setShowGroupChatGuide(false);
                        Intent intentNewFunctionGuid = new Intent(this, NewFuncGuideActivity.class);
                        intentNewFunctionGuid.putExtra("from", 2);
                        startActivity(intentNewFunctionGuid);
                    }

                    uiHandler.sendEmptyMessage(MessageHandler.HANDLE_SHOW_CIRCLE_POST);
                } else {
                    uiHandler.sendEmptyMessage(MessageHandler.HANDLE_HIDE_CIRCLE_POST);
                }
                break;

            default:
                break;
        }
    }

    private void exitActivity() {
        // Sets the slide-left and slide-right animations for leaving, then finishes.
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Filled only by the gallery branch (2, 1002) and the camera branch (1, 1001). After the
        // chain, codes 2 and 1 open the filter screen with request 3, and codes 1001 and 1002 open
        // SpeakImageActivity with request 10000. Both results come back here as further branches.
        String imageFilePath = null;

        if (resultCode == RESULT_OK) {

            // 打开相册,选择照片
            if ((requestCode == 2 || requestCode == 1002) && data != null) {

                // On KitKat and later the path comes straight from DensityUtil.getPathFromUri,
                // with no compression or thumbnail step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    imageFilePath = DensityUtil.getPathFromUri(this, data.getData());
                } else {
                    Uri uri = data.getData();
                    String tempFilePath = null;
                    if (uri.toString().startsWith("file:///")) {
                        tempFilePath = uri.toString().substring(7);
                    } else if (uri.toString().startsWith("content://com.alensw.PicFolder")) {
                        tempFilePath = uri.toString().substring(43);
                    } else {
                        tempFilePath = ImMessageUtils.getFilePathFromUri(uri);
                    }
                    if (tempFilePath == null) {
                        showToastRes(R.string.read_photo_fail);
                        // A path that cannot be resolved returns from onActivityResult entirely,
                        // so none of the later checks run for this result.
                        return;
                    }
                    File tempFile = new File(tempFilePath);
                    if (!tempFile.exists()) {
                        showToastRes(R.string.read_photo_fail);
                        return;
                    }
                    // The compressed path is used for the rest of the flow. If it ends in ".png",
                    // the last four characters are replaced, so "/x/b.png" becomes "/x/b.jpg". The
                    // thumbnail call then runs with that path and the source path.
                    imageFilePath = ImageCompressor.getCompressedPath(tempFilePath);
                    if (tempFile.exists()) {
                        if (imageFilePath.endsWith(".png")) {
                            imageFilePath = imageFilePath.substring(0, imageFilePath.length() - 4) + ".jpg";
                        }
                        ThumbnailUtils.createImageThumbnail(imageFilePath, tempFilePath, 1, false);
                    } else {
                        // Reached only if the source file vanished after the earlier check. The
                        // uncompressed original path is used instead.
                        imageFilePath = tempFilePath;
                    }
                }
            } else if (requestCode == 1 || requestCode == 1001) {
                // 拍照
                imageFilePath = ImageCompressor.getCameraImagePath();
                // The camera writes to a fixed path from ImageCompressor. A thumbnail is made only
                // if the file exists, and a missing file ends handling with a toast.
                File dest = new File(imageFilePath);
                if (dest.exists()) {
                    ThumbnailUtils.createImageThumbnail(imageFilePath, imageFilePath, 1, false);
                }
                if (!dest.exists()) {
                    showToast(getString(R.string.camera) + getString(R.string.fail));
                    return;
                }
            } else if (requestCode == 3) {
                // filtered image
                if (resultCode == RESULT_OK) {
                    // Result of the filter screen, which was started with request 3 below. The
                    // second argument plays the same role as item.originalSelected in the
                    // multi-image branch; here it is false.
                    addMessage(groupChat.sendImageMessage(data.getStringExtra("imagepath"), false));
                }
            } else if (requestCode == 10000) {
                // image with voice
                if (data != null) {

                    Bundle bundle = data.getExtras();
                    String srcImagePath = bundle.getString("imagepath");
                    String srcAudioPath = bundle.getString("audiopath");

                    // Result of SpeakImageActivity, which was started with request 10000 below.
                    // The image and its recorded audio go out as one message.
                    SIXmppMessage msg_audio = groupChat.sendTalkPicMessage(srcImagePath, srcAudioPath);

                    addMessage(msg_audio);
                }
            } else if (requestCode == 100100) {
                // snap picture
                if (data != null) {

                    Bundle bundle = data.getExtras();
                    String srcImagePath = bundle.getString("imagepath");
                    // Bundle.getInt returns 0 when the key is absent, so a missing snapTime sends
                    // 0.
                    int snapTime = bundle.getInt("snapTime");

                    if (srcImagePath != null) {
                        SIXmppMessage msg = groupChat.sendSnapPicMessage(srcImagePath, snapTime);

                        addMessage(msg);
                    }

                }
            } else if (requestCode == 101000) {
                // snap picture viewed
                if (data != null) {

                    Bundle bundle = data.getExtras();

                    int secondTime = bundle.getInt("secondtime");
                    int position = bundle.getInt("position");

                    // position indexes the adapter and comes from the result extras, so it must
                    // match the adapter's current order. A missing key gives position 0.
                    SIXmppMessage msg = (SIXmppMessage) adapter.getItem(position);

                    // Only received snap messages take the new time. The change is saved in
                    // IMDataDB before the list refreshes.
                    if (msg.sourceType.ordinal() == SIXmppMessage.SourceType.RECEIVE_MESSAGE.ordinal()) {
                        msg.snapTime = secondTime;

                        IMDataDB.getInstance().updateMessage(groupId, msg);

                        uiHandler.sendEmptyMessage(MessageHandler.REFRESH_VIEW);
                    }
                }
            } else if (100200 == requestCode) {
                // file
                if (data != null) {

                    Bundle bundle = data.getExtras();
                    String filePath = bundle.getString("path");

                    SIXmppMessage msg = groupChat.sendFileMessage(filePath);

                    addMessage(msg);
                }
            } else if (100900 == requestCode) {
                // music share
                if (data != null) {

                    Bundle bundle = data.getExtras();
                    String songId = bundle.getString("songId");
                    String songName = bundle.getString("songName");
                    String singer = bundle.getString("singer");
                    String songPath = bundle.getString("songPath");
                    String songCoverPathBig = bundle.getString("bigImgPath");
                    String songCoverPathSmall = bundle.getString("smallImgPath");

                    // A blank songId sends nothing and returns.
                    if (AppUtils.isBlank(songId))
                        return;

                    SIXmppMessage msg = groupChat.sendMusicMessage(songId, songName, singer, songPath, songCoverPathBig,
                            songCoverPathSmall);
                    addMessage(msg);
                }
            } else if (200102 == requestCode) {
                // video
                ArrayList<TextHolder> paths = new ArrayList<TextHolder>();
                // Paths are handed over through the static PathSetHolder.paths. It is set to null
                // after copying, so a later result cannot send the same paths again.
                if (PathSetHolder.paths != null && PathSetHolder.paths.size() > 0) {
                    for (String path : PathSetHolder.paths) {
                        TextHolder item = new TextHolder();
                        item.text = path;
                        paths.add(item);
                    }
                    PathSetHolder.paths = null;
                }


                if (paths.size() > 0) {
                    // Only the first path is used, and it is treated as the video thumbnail.
                    TextHolder item = (TextHolder) paths.get(0);
                    String videoThumb = item.text;

                    String videoPath = "";
                    if (!AppUtils.isBlank(videoThumb) && videoThumb.indexOf("Thumbnail") != -1
                            && videoThumb.indexOf(".jpg") != -1) {
                        // String.replace swaps every occurrence. For example, "/v/Thumbnail/a.jpg"
                        // becomes "/v/Video/a.mp4". If the thumbnail lacks either marker,
                        // videoPath stays "" and the message is still sent.
                        videoPath = videoThumb.replace("Thumbnail", "Video")
                                .replace(".jpg", ".mp4");
                    }
                    if (!AppUtils.isBlank(videoThumb)) {
                        SIXmppMessage msg = groupChat.sendVideoMessage(videoThumb, videoPath);
                        addMessage(msg);
                    }
                }

            }

            // multiple images selected
            if (200100 == requestCode) {
                List<ImageItem> list = SelectedImages.getSelectedImages();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {

                        ImageItem item = list.get(i);
                        // Each entry must be non-null, have a non-blank path and point to an
                        // existing file. Entries that fail are skipped without any toast.
                        if (item != null && !AppUtils.isBlank(item.imagePath) && new File(item.imagePath).exists()) {
                            addMessage(groupChat.sendImageMessage(item.imagePath, item.originalSelected));
                        }
                    }
                    // Both static selections are cleared only when the list was non-empty, so an
                    // empty selection leaves selectedMembers untouched.
                    SelectedMembers.selectedMembers.clear();
                    SelectedImages.selectedList.clear();
                }

            }
            // Gallery and camera picks without voice go to the filter screen. An empty or null
            // groupId stops the chain here.
            if ((requestCode == 2 || requestCode == 1)
                    && imageFilePath != null && groupId != null && !groupId.equals("")) {

                Intent intent = new Intent(this, ImageFilterActivity.class);
                intent.putExtra("image_path", imageFilePath);
                intent.putExtra("data", groupId);
                startActivityForResult(intent, 3);
            }
            // Unlike the filter step above, this starts even when imageFilePath is null, and then
            // passes null as "filePath".
            if (requestCode == 1001 || requestCode == 1002) {
                Intent intent = new Intent(this, SpeakImageActivity.class);
                intent.putExtra("filePath", imageFilePath);
                intent.putExtra("oncon_id", groupId);
                intent.putExtra("type", "0");
                startActivityForResult(intent, 10000);
            }
        }

        // Checked outside the RESULT_OK block because the detail screen returns its own result
        // code. Status and unread count are copied into the first list entry with the same id.
        if (requestCode == messageDetailRequest && resultCode == messageDetailResult) {

            SIXmppMessage msg = (SIXmppMessage) data.getSerializableExtra("msg");
            for (SIXmppMessage item : messages) {
                if (item.id.equals(msg.id)) {
                    item.status = msg.status;
                    item.noread_count = msg.noread_count;

                    break;
                }
            }
            uiHandler.sendEmptyMessage(MessageHandler.REFRESH_VIEW);

        }

        // 添加地址
        if (requestCode == 10086 && resultCode == 10087) {
            String longitude = data.getStringExtra("longitude");
            String latitude = data.getStringExtra("latitude");

            String place = data.getStringExtra("addr");

            SIXmppGroupChat chat = XmppSession.getInstance().connection.getGroupChatManager().createChat(groupId);

            SIXmppMessage msg = chat.sendLocMessage("bd09ll", longitude, latitude, place);
            addMessage(msg);
        }

    }

    /**
     * The session's latest message is updated before the list grows, so whatever reads the session
     * sees the new item. The refresh is posted to uiHandler; the message object is carried as obj,
     * but the handler only refreshes.
     */
    public final void addMessage(SIXmppMessage item) {
        SessionManager.getInstance().updateLatestMessage(groupId, item);
        messages.add(item);
        uiHandler.obtainMessage(MessageHandler.REFRESH_VIEW_BOTTOM, item).sendToTarget();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The input bar gets the first chance at back. If it returns true, the key is consumed
            // and the screen stays open.
            if (inputBar.handleBackPressed()) {
                return true;
            }

            exitActivity();

            // Returning true keeps the default back handling from also finishing the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        NotificationHelper.getInstance().removePendingChat(groupId);

        // 保存草稿
        DraftStore.getInstance().put(groupId, inputBar.getInputText());

        // 停止语音播放
        if (!"".equals(MessageAdapter.defaultText)) {
            MiniIlbcPlayerView playerView = (MiniIlbcPlayerView) adapter.getAudioPlayers().get(MessageAdapter.defaultText);
            if (playerView != null) {
                try {
                    playerView.stop();
                }
                catch (Exception e) {
                }
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The superclass runs first. Every cleanup step shares one try block, so an exception from
        // any step skips the steps after it and is only logged.
        super.onDestroy();

        try {
            NotificationHelper.getInstance().clearUnread(groupId);

            XmppSession.getInstance().connection.removeReceivedMessageListener(this);
            XmppSession.getInstance().connection.removeSendMessageListener(this);
            XmppSession.getInstance().connection.getGroupChatManager().removeGroupManagerListener(
                    IMGroupMessageListActivity.this);
            XmppSession.getInstance().connection.removeIntercomManageListener(this);
            XmppSession.getInstance().connection.removeVideoConfListener(videoConfStatusBar);

            if (messageList != null) {
                messageList.destroy();
            }

            // The song cache is cleared only when it holds at least one song.
            if (SongCacheManager.getInstance().songs != null && SongCacheManager.getInstance().songs.size() > 0) {
                SongCacheManager.getInstance().clearCache(this);
            }

            if (timeZoneReceiver != null) {
                unregisterReceiver(timeZoneReceiver);
            }

            MyApplication.getInstance().removeListener("LISTENER_UPDATE_LISTVIEW_AFTER_SYNC_MSG", this);
            MusicPlayerHolder.getInstance().release();
        }
        catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
    }

    @Override
    public void receiveMessage(String chatId, final SIXmppMessage msg) {

        // 非当前会话消息，直接返回
        if (msg == null || chatId == null || !chatId.equals(groupId))
            return;

        // The chat is open, so its unread count is cleared as each message arrives, on the calling
        // thread.
        NotificationHelper.getInstance().clearUnread(groupId);

        // the list's messages change on the UI thread only, where the list reads them
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messages.add(msg);
                uiHandler.obtainMessage(MessageHandler.REFRESH_VIEW_BOTTOM, msg).sendToTarget();
            }
        });
    }

    @Override
    public void statusChanged(final SIXmppMessage msg) {
        // Runs on the UI thread because it writes into entries of the shared list. Only the first
        // entry whose id matches, ignoring case, is updated, and a refresh is posted only when a
        // match is found. Any exception is swallowed without a refresh.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    for (SIXmppMessage chatMsg : messages) {
                        if (msg.id.equalsIgnoreCase(chatMsg.id)) {
                            chatMsg.time = msg.time;
                            chatMsg.status = msg.status;
                            uiHandler.sendEmptyMessage(MessageHandler.REFRESH_VIEW);
                            break;
                        }
                    }
                }
                catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void viewMessage(String chatId, ArrayList<SIXmppMessage> arrayList) {

    }

    @Override
    public void destoryIntercom(SIXmppThreadInfo threadInfo) {

        // Only a thread whose username equals groupId hides the intercom bar. Threads for other
        // chats are ignored.
        if (threadInfo.username.equals(groupId)) {
            uiHandler.sendEmptyMessage(MessageHandler.DESTORY_INTERCOM);
        }

    }

    @Override
    public void initIntercom(List<SIXmppThreadInfo> threadInfoList) {

        // The whole list is passed without filtering. The handler hands it to intercomStatusBar
        // together with groupId.
        Message message = new Message();
        message.what = MessageHandler.INIT_INTERCOM;
        message.obj = threadInfoList;

        uiHandler.sendMessage(message);
    }

    @Override
    public void newIntercom(SIXmppThreadInfo threadInfo, final SIXmppMessage msg) {

        // For this group, the member status is refreshed and the message that came with the
        // intercom is appended on the UI thread, as in receiveMessage.
        if (threadInfo.username.equals(groupId)) {
            uiHandler.sendEmptyMessage(MessageHandler.UPDATE_INTERCOM_MEMBERS);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    messages.add(msg);
                    uiHandler.obtainMessage(MessageHandler.REFRESH_VIEW_BOTTOM, msg).sendToTarget();
                }
            });
        }
    }

    @Override
    public void updIntercomMems(SIXmppThreadInfo threadInfo) {

        if (threadInfo.username.equals(groupId)) {
            uiHandler.sendEmptyMessage(MessageHandler.UPDATE_INTERCOM_MEMBERS);
        }

    }

    @Override
    public void onGlobalLayout() {
        // 底部输入框顶起
        int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
        if (heightDiff > 100) {
            // Acts only when the height changes, so repeated layout passes at the same keyboard
            // height do not scroll again. It scrolls to the bottom and calls
            // inputBar.handleBackPressed, ignoring the result.
            if (lastKeyboardHeight != heightDiff) {
                messageList.scrollToBottom();
                inputBar.handleBackPressed();
            }
        }
        lastKeyboardHeight = heightDiff;
    }

    /**
     * Initialized when the activity is constructed, so it exists before onCreate registers it.
     */
    private BroadcastReceiver timeZoneReceiver = new TimeZoneReceiver(this);

    /**
     * An inner class, so each handler belongs to one activity instance and reaches its views
     * directly. Every code sent to uiHandler in this class is one of the constants below, and
     * unknown codes fall to default.
     */
    public final class MessageHandler extends Handler {
        private IMGroupMessageListActivity activity = IMGroupMessageListActivity.this;
        public static final int REFRESH_VIEW = 300;
        public static final int REFRESH_VIEW_BOTTOM = 301;
        public static final int INIT_INTERCOM = 308;
        public static final int DESTORY_INTERCOM = 307;
        public static final int UPDATE_INTERCOM_MEMBERS = 306;
        public static final int REFRESH_LIST = 299;
        public static final int HANDLE_GROUP_CHAT_RENAM_SUBJECT = 204;

        public static final int HANDLE_SHOW_CIRCLE_POST = 205;
        public static final int HANDLE_HIDE_CIRCLE_POST = 206;

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
            // 群组聊天：重命名主题
                case HANDLE_GROUP_CHAT_RENAM_SUBJECT: {
                    // The new name is read from groupData when the message is handled, not from
                    // updGroupName's argument. The title, input bar and intercom bar all get the
                    // same value.
                    activity.titleView.setTitle(activity.groupData.getDisplayName());
                    activity.inputBar.updateChatName(activity.groupData.getDisplayName());
                    activity.intercomStatusBar.setChatId(activity.groupData.getDisplayName());
                    break;
                }

                case REFRESH_VIEW: {
                    activity.messageList.refresh();
                    break;
                }

                case REFRESH_VIEW_BOTTOM: {
                    // Does the same as REFRESH_VIEW.
                    activity.messageList.refresh();
                    break;
                }

                case INIT_INTERCOM: {

                    // The cast relies on initIntercom being the only sender of INIT_INTERCOM.
                    activity.intercomStatusBar.updateVisibility((List<SIXmppThreadInfo>) msg.obj, activity.groupId);
                    break;
                }

                case DESTORY_INTERCOM: {

                    activity.intercomStatusBar.hideBar();
                    break;
                }

                case UPDATE_INTERCOM_MEMBERS: {

                    activity.intercomStatusBar.updateStatus();
                    break;
                }
                // 清空消息
                case REFRESH_LIST: {
                    // The shared list is emptied in place and rebound with the group id, so the
                    // input bar and adapter keep holding the same instance.
                    activity.messages.clear();
                    activity.messageList.bindMessages(activity.groupId, activity.messages);
                    activity.messageList.refresh();
                    break;
                }

                case HANDLE_SHOW_CIRCLE_POST: {

                    SIXmppGroupInfo info = SessionManager.getInstance().getGroup(activity.groupId);
                    // Same test as the circle post click: a white background when posting is
                    // allowed, and the other color when the click would only show a toast.
                    if (info != null && !TextUtils.isEmpty(info.thdroomid)
                            && "YOUR_THD_APP_ID".equalsIgnoreCase(info.thdappid)) {
                        activity.circlePostLayout.setBackgroundResource(R.color.white);
                    } else {
                        activity.circlePostLayout.setBackgroundResource(R.color.bbbbbb);
                    }

                    activity.circleLayout.setVisibility(View.VISIBLE);
                    break;
                }

                case HANDLE_HIDE_CIRCLE_POST: {
                    activity.circleLayout.setVisibility(View.GONE);
                    break;
                }

                default:
                    break;
            }
        }
    }

    @Override
    public final void onBitmapLoaded(String id, Bitmap bitmap) {
        // A null bitmap causes no refresh.
        if (bitmap == null) {
            return;
        }
        uiHandler.sendEmptyMessage(MessageHandler.REFRESH_VIEW);
    }

    @Override
    public final void onMessagesSynced() {
        // After a sync the list is cleared and rebound through REFRESH_LIST instead of being
        // merged.
        uiHandler.sendEmptyMessage(MessageHandler.REFRESH_LIST);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity hides the circle panel before normal handling
        // continues.
        uiHandler.sendEmptyMessage(MessageHandler.HANDLE_HIDE_CIRCLE_POST);
        return super.onTouchEvent(event);
    }

    @Override
    public void statusChanged(final ArrayList<SIXmppMessage> messages) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (SIXmppMessage msg : IMGroupMessageListActivity.this.messages) {

                        for (SIXmppMessage chatMsg : messages) {
                            if (chatMsg.id.equalsIgnoreCase(msg.id)) {
                                msg.time = chatMsg.time;
                                msg.status = chatMsg.status;
                            }
                        }
                    }
                    uiHandler.sendEmptyMessage(MessageHandler.REFRESH_VIEW);
                }
                catch (Exception e) {

                }
            }
        });

    }

    @Override
    public void joinMember(String groupId, ArrayList<String> userIds) {

    }

    @Override
    public void joinNewGroup(SIXmppGroupInfo groupInfo) {

    }

    @Override
    public void leaveGroup(String groupId, String groupName) {

        // Closes the screen only when the group left is the one shown. A null id is ignored.
        if (groupId != null && this.groupId.equals(groupId)) {
            finish();
        }
    }

    @Override
    public void removeMember(String groupId, String userId) {

    }

    @Override
    public void updGroupName(String groupId, String groupName) {

        // Acts only for the shown group. The handler then reads the name from groupData, not from
        // this groupName argument.
        if (groupId != null && this.groupId.equals(groupId)) {
            uiHandler.sendEmptyMessage(MessageHandler.HANDLE_GROUP_CHAT_RENAM_SUBJECT);
        }
    }

    @Override
    public void updRoleType(String groupId, String userId, SIXmppGroupInfo.RoleType roleType) {

    }

    @Override
    public void queryMember(String groupId) {

    }
}
