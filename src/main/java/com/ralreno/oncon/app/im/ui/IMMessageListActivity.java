package com.ralreno.oncon.app.im.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.ImageFilterActivity;
import com.ralreno.oncon.activity.SpeakImageActivity;
import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;
import com.ralreno.oncon.api.SIXmppIntercomManageListener;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.oncon.api.SIXmppSendMessageListener;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.manager.MsgSender;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;
import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;
import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;
import com.ralreno.oncon.app.im.ui.common.IMMessageIntercomStatusBar;
import com.ralreno.oncon.app.im.ui.common.IMMessageListView;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AddAttentionTask;
import unnamed.AppUtils;
import unnamed.BitmapCache;
import unnamed.ChatMessageCallback;
import unnamed.ContactOpener;
import unnamed.ContactResolver;
import unnamed.Conversation;
import unnamed.DefaultContactActionHelper;
import unnamed.DensityUtil;
import unnamed.FaceGridAdapter;
import unnamed.ImageCompressor;
import unnamed.ImageItem;
import unnamed.InputBarTouchListener;
import unnamed.MessageAdapter;
import unnamed.MusicPlayerHolder;
import unnamed.NotificationHelper;
import unnamed.PathSetHolder;
import unnamed.PublicAccount;
import unnamed.PublicAccountDao;
import unnamed.PublicAccountManager;
import unnamed.SelectedImages;
import unnamed.SelectedMembers;
import unnamed.SessionManager;
import unnamed.DraftStore;
import unnamed.SongCacheManager;
import unnamed.TimeZoneReceiver;
import unnamed.UserSession;
import unnamed.XmppSession;

/**
 * 单聊（含公众号）消息界面。intent 的 "data" 为对方帐号，"key_contactinfo_name" 为显示名。
 */
public class IMMessageListActivity extends BaseActivity implements BitmapCache.OnBitmapLoaded,
        ViewTreeObserver.OnGlobalLayoutListener, SIXmppIntercomManageListener, SIXmppReceiveMessageListener,
        SIXmppSendMessageListener, ChatMessageCallback {
    public static final int REFRESH_LIST = 299;
    public static final int REFRESH_VIEW = 300;
    public static final int REFRESH_VIEW_BOTTOM = 301;
    public static final int UPDATE_INTERCOM_MEMBERS = 306;
    public static final int DESTORY_INTERCOM = 307;
    public static final int INIT_INTERCOM = 308;
    /** 关注公众号成功，更新界面 */
    public static final int ATTENTION_DONE = 311;
    /** 关闭进度框 */
    public static final int HIDE_PROGRESS = 312;
    /** 提示 obj 中的文字 */
    public static final int SHOW_TOAST = 313;

    private String chatId = "";
    private String chatName = "";
    private ArrayList<SIXmppMessage> messages = new ArrayList<SIXmppMessage>();
    private Conversation conversation;
    private Conversation.ChatType chatType = Conversation.ChatType.P2P;

    private PublicAccount publicAccount;
    private PublicAccountDao publicAccountDao;

    private TitleView titleView;
    private IMMessageListView messageList;
    private MessageAdapter adapter;
    private IMMessageInputBar inputBar;
    private IMMessageIntercomStatusBar intercomStatusBar;
    private RelativeLayout rootLayout;
    private int lastKeyboardHeight = 0;
    private DefaultContactActionHelper inputCallback;
    private ContactResolver nameResolver;
    private BroadcastReceiver timeZoneReceiver = new TimeZoneReceiver(this);

    public Handler uiHandler = new UiHandler();
    /** AddAttentionTask 使用的 handler */
    public Handler handler = uiHandler;

    public static PublicAccount getPublicAccount(IMMessageListActivity activity) {
        return activity.publicAccount;
    }

    public static void setPublicAccount(IMMessageListActivity activity, PublicAccount account) {
        activity.publicAccount = account;
    }

    public static PublicAccountDao getPublicAccountDao(IMMessageListActivity activity) {
        return activity.publicAccountDao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MusicPlayerHolder.getInstance().stop();

        nameResolver = new ContactResolver(this);
        inputCallback = new DefaultContactActionHelper(this);
        chatId = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(chatId)) {
            finish();
            return;
        }
        chatName = getIntent().getStringExtra("key_contactinfo_name");
        if (TextUtils.isEmpty(chatName)) {
            chatName = nameResolver.resolveName(chatId);
        }
        chatName = AppUtils.nullToEmpty(chatName);
        if (chatName.length() == 0) {
            chatName = chatId;
        }

        conversation = SessionManager.getInstance().getSessions().get(chatId);
        if (conversation == null) {
            conversation = new Conversation(chatId, chatName, new ArrayList<SIXmppMessage>(), chatType);
            SessionManager.getInstance().addSession(chatId, conversation);
        }

        setContentView(R.layout.app_im_message);

        inputBar = (IMMessageInputBar) findViewById(R.id.im_message__input_layout);
        inputBar.setCallHelper(inputCallback);
        if (AppUtils.isGzNumber(chatId)) {
            PublicAccountManager accountManager = new PublicAccountManager(this);
            inputBar.setConfigManager(accountManager);
            publicAccountDao = new PublicAccountDao(UserSession.getInstance().database);
            publicAccount = accountManager.findAccount(chatId);
        }
        inputBar.setChat(chatType, chatId, chatName, messages, true);
        inputBar.setFaceSelectListener(new FaceGridAdapter.OnFaceSentListener() {
            @Override
            public void onFaceSent() {
                uiHandler.sendEmptyMessage(REFRESH_VIEW);
            }
        });

        messageList = (IMMessageListView) findViewById(R.id.im_message__list);
        messageList.bindMessages(chatId, messages);
        adapter = new MessageAdapter(this, inputCallback, chatId, chatName, messages, chatType);
        messageList.setAdapter(adapter);
        messageList.setOnTouchListener(new InputBarTouchListener(inputBar));

        MyApplication.getInstance().addListener("LISTENER_UPDATE_LISTVIEW_AFTER_SYNC_MSG", this);

        titleView = (TitleView) findViewById(R.id.im_message__title_layout);
        titleView.setTitle(chatName);

        XmppSession.getInstance().connection.addReceivedMessageListener(this);
        XmppSession.getInstance().connection.addSendMessageListener(this);
        XmppSession.getInstance().connection.addIntercomManageListener(this);
        BitmapCache.getInstance().requestBitmap(chatId, true, this);

        rootLayout = (RelativeLayout) findViewById(R.id.root);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        intercomStatusBar = (IMMessageIntercomStatusBar) findViewById(R.id.im_message_intercomstatus_layout);
        intercomStatusBar.setNameResolver(nameResolver);
        intercomStatusBar.setSession(conversation, chatName);

        registerReceiver(timeZoneReceiver, new IntentFilter("android.intent.action.TIMEZONE_CHANGED"));

        if (publicAccount != null && !"1".equals(publicAccount.isAttend)) {
            askAttention();
        }
    }

    /** 未关注的公众号：询问是否关注。 */
    private void askAttention() {
        new AlertDialog.Builder(this).setMessage(getString(R.string.im_attention_ask, chatName))
                .setPositiveButton(R.string.btn_follow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress(R.string.loading, false);
                        new Thread(new AddAttentionTask(IMMessageListActivity.this, chatId)).start();
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    protected void onResume() {
        if (inputBar != null) {
            NotificationHelper.getInstance().addPendingChat(chatId);
            NotificationHelper.getInstance().clearUnread(chatId);
            NotificationHelper.getInstance().notifyPendingMessages();
            inputBar.setInputText(DraftStore.getInstance().get(chatId));
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (inputBar != null) {
            NotificationHelper.getInstance().removePendingChat(chatId);
            DraftStore.getInstance().put(chatId, inputBar.getInputText());
            if (!"".equals(MessageAdapter.defaultText)) {
                MiniIlbcPlayerView playerView = adapter.getAudioPlayers().get(MessageAdapter.defaultText);
                if (playerView != null) {
                    playerView.stop();
                }
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (inputBar == null) {
            return;
        }
        try {
            NotificationHelper.getInstance().clearUnread(chatId);
            XmppSession.getInstance().connection.removeReceivedMessageListener(this);
            XmppSession.getInstance().connection.removeSendMessageListener(this);
            XmppSession.getInstance().connection.removeIntercomManageListener(this);
            messageList.destroy();
            if (SongCacheManager.getInstance().songs != null && SongCacheManager.getInstance().songs.size() > 0) {
                SongCacheManager.getInstance().clearCache(this);
            }
            unregisterReceiver(timeZoneReceiver);
            MyApplication.getInstance().removeListener("LISTENER_UPDATE_LISTVIEW_AFTER_SYNC_MSG", this);
            MusicPlayerHolder.getInstance().release();
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_TV_left:
                exitActivity();
                break;
            case R.id.common_title_TV_right:
                if (AppUtils.isGzNumber(chatId)) {
                    Intent intent = new Intent(this, PublicAccAttentionActivity.class);
                    intent.putExtra("id", chatId);
                    startActivity(intent);
                } else {
                    ContactOpener.openContact(this, chatId);
                }
                break;
            default:
                break;
        }
    }

    private void exitActivity() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inputBar != null && inputBar.handleBackPressed()) {
                return true;
            }
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void addMessage(SIXmppMessage item) {
        if (item == null) {
            return;
        }
        SessionManager.getInstance().updateLatestMessage(chatId, item);
        messages.add(item);
        uiHandler.obtainMessage(REFRESH_VIEW_BOTTOM, item).sendToTarget();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10086) {
            // the location screen answers 10087, not RESULT_OK
            if (resultCode == 10087 && data != null) {
                addMessage(core().sendLocMessage(chatId, "bd09ll", data.getStringExtra("longitude"), data.getStringExtra("latitude"),
                        data.getStringExtra("addr"), SIXmppThreadInfo.Type.P2P));
            }
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        String imageFilePath = null;
        Bundle bundle = data == null ? null : data.getExtras();
        if ((requestCode == 2 || requestCode == 1002) && data != null) {
            // 相册
            imageFilePath = DensityUtil.getPathFromUri(this, data.getData());
        } else if (requestCode == 1 || requestCode == 1001) {
            // 拍照
            imageFilePath = ImageCompressor.getCameraImagePath();
            File dest = new File(imageFilePath);
            if (!dest.exists()) {
                showToast(getString(R.string.camera) + getString(R.string.fail));
                return;
            }
            ThumbnailUtils.createImageThumbnail(imageFilePath, imageFilePath, 1, false);
        } else if (requestCode == 3 && data != null) {
            addMessage(core().sendImageMessage(chatId, data.getStringExtra("imagepath"), false, SIXmppThreadInfo.Type.P2P));
        } else if (requestCode == 10000 && bundle != null) {
            addMessage(core().sendTalkPicMessage(chatId, bundle.getString("imagepath"), bundle.getString("audiopath"), SIXmppThreadInfo.Type.P2P));
        } else if (requestCode == 100100 && bundle != null) {
            String srcImagePath = bundle.getString("imagepath");
            if (srcImagePath != null) {
                addMessage(core().sendSnapPicMessage(chatId, srcImagePath, bundle.getInt("snapTime"), SIXmppThreadInfo.Type.P2P));
            }
        } else if (requestCode == 101000 && bundle != null) {
            // 阅后即焚图片已查看
            SIXmppMessage msg = (SIXmppMessage) adapter.getItem(bundle.getInt("position"));
            if (msg.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE) {
                msg.snapTime = bundle.getInt("secondtime");
                IMDataDB.getInstance().updateMessage(chatId, msg);
                uiHandler.sendEmptyMessage(REFRESH_VIEW);
            }
        } else if (requestCode == 100200 && bundle != null) {
            addMessage(core().sendFileMessage(chatId, bundle.getString("path"), SIXmppThreadInfo.Type.P2P));
        } else if (requestCode == 100900 && bundle != null) {
            String songId = bundle.getString("songId");
            if (!AppUtils.isBlank(songId)) {
                addMessage(core().sendMusicMessage(chatId, songId, bundle.getString("songName"), bundle.getString("singer"),
                        bundle.getString("songPath"), bundle.getString("bigImgPath"), bundle.getString("smallImgPath"), SIXmppThreadInfo.Type.P2P));
            }
        } else if (requestCode == 200102) {
            // 视频：缩略图路径中的 Thumbnail/.jpg 对应视频的 Video/.mp4
            if (PathSetHolder.paths != null && PathSetHolder.paths.size() > 0) {
                String videoThumb = PathSetHolder.paths.iterator().next();
                PathSetHolder.paths = null;
                if (!AppUtils.isBlank(videoThumb)) {
                    String videoPath = "";
                    if (videoThumb.indexOf("Thumbnail") != -1 && videoThumb.indexOf(".jpg") != -1) {
                        videoPath = videoThumb.replace("Thumbnail", "Video").replace(".jpg", ".mp4");
                    }
                    addMessage(MsgSender.getInstance().sendVideoMessage(chatId, videoThumb, videoPath, SIXmppThreadInfo.Type.P2P));
                }
            }
        } else if (requestCode == 200100) {
            List<ImageItem> list = SelectedImages.getSelectedImages();
            if (list != null) {
                for (ImageItem item : list) {
                    if (item != null && !AppUtils.isBlank(item.imagePath) && new File(item.imagePath).exists()) {
                        addMessage(core().sendImageMessage(chatId, item.imagePath, item.originalSelected, SIXmppThreadInfo.Type.P2P));
                    }
                }
                SelectedMembers.selectedMembers.clear();
                SelectedImages.selectedList.clear();
            }
        }

        if ((requestCode == 2 || requestCode == 1) && imageFilePath != null) {
            Intent intent = new Intent(this, ImageFilterActivity.class);
            intent.putExtra("image_path", imageFilePath);
            intent.putExtra("data", chatId);
            startActivityForResult(intent, 3);
        } else if ((requestCode == 1001 || requestCode == 1002) && imageFilePath != null) {
            Intent intent = new Intent(this, SpeakImageActivity.class);
            intent.putExtra("filePath", imageFilePath);
            intent.putExtra("oncon_id", chatId);
            intent.putExtra("type", "0");
            startActivityForResult(intent, 10000);
        }
    }

    private static OnconIMCore core() {
        return OnconIMCore.getInstance();
    }

    @Override
    public void receiveMessage(String fromId, final SIXmppMessage msg) {
        if (msg == null || fromId == null || !fromId.equals(chatId)) {
            return;
        }
        NotificationHelper.getInstance().clearUnread(chatId);
        // the list's messages change on the UI thread only, where the list reads them
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messages.add(msg);
                uiHandler.obtainMessage(REFRESH_VIEW_BOTTOM, msg).sendToTarget();
            }
        });
    }

    @Override
    public void viewMessage(String fromId, ArrayList<SIXmppMessage> list) {
        if (fromId != null && fromId.equals(chatId)) {
            statusChanged(list);
        }
    }

    @Override
    public void statusChanged(final SIXmppMessage msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (SIXmppMessage chatMsg : messages) {
                    if (msg.id != null && msg.id.equalsIgnoreCase(chatMsg.id)) {
                        chatMsg.time = msg.time;
                        chatMsg.status = msg.status;
                        uiHandler.sendEmptyMessage(REFRESH_VIEW);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void statusChanged(final ArrayList<SIXmppMessage> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (SIXmppMessage msg : messages) {
                    for (SIXmppMessage chatMsg : list) {
                        if (chatMsg.id != null && chatMsg.id.equalsIgnoreCase(msg.id)) {
                            msg.time = chatMsg.time;
                            msg.status = chatMsg.status;
                        }
                    }
                }
                uiHandler.sendEmptyMessage(REFRESH_VIEW);
            }
        });
    }

    @Override
    public void initIntercom(List<SIXmppThreadInfo> threadInfoList) {
        uiHandler.obtainMessage(INIT_INTERCOM, threadInfoList).sendToTarget();
    }

    @Override
    public void newIntercom(SIXmppThreadInfo threadInfo, final SIXmppMessage msg) {
        if (chatId.equals(threadInfo.username)) {
            uiHandler.sendEmptyMessage(UPDATE_INTERCOM_MEMBERS);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    messages.add(msg);
                    uiHandler.obtainMessage(REFRESH_VIEW_BOTTOM, msg).sendToTarget();
                }
            });
        }
    }

    @Override
    public void updIntercomMems(SIXmppThreadInfo threadInfo) {
        if (chatId.equals(threadInfo.username)) {
            uiHandler.sendEmptyMessage(UPDATE_INTERCOM_MEMBERS);
        }
    }

    @Override
    public void destoryIntercom(SIXmppThreadInfo threadInfo) {
        if (chatId.equals(threadInfo.username)) {
            uiHandler.sendEmptyMessage(DESTORY_INTERCOM);
        }
    }

    @Override
    public void onGlobalLayout() {
        // 软键盘弹出时列表滚到底部
        int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
        if (heightDiff > 100 && lastKeyboardHeight != heightDiff) {
            messageList.scrollToBottom();
            inputBar.handleBackPressed();
        }
        lastKeyboardHeight = heightDiff;
    }

    @Override
    public final void onBitmapLoaded(String id, Bitmap bitmap) {
        if (bitmap != null) {
            uiHandler.sendEmptyMessage(REFRESH_VIEW);
        }
    }

    @Override
    public final void onMessagesSynced() {
        uiHandler.sendEmptyMessage(REFRESH_LIST);
    }

    final class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                case REFRESH_VIEW_BOTTOM:
                    messageList.refresh();
                    break;
                case REFRESH_LIST:
                    messages.clear();
                    messageList.bindMessages(chatId, messages);
                    messageList.refresh();
                    break;
                case INIT_INTERCOM:
                    intercomStatusBar.updateVisibility((List<SIXmppThreadInfo>) msg.obj, chatId);
                    break;
                case DESTORY_INTERCOM:
                    intercomStatusBar.hideBar();
                    break;
                case UPDATE_INTERCOM_MEMBERS:
                    intercomStatusBar.updateStatus();
                    break;
                case ATTENTION_DONE:
                    inputBar.setChat(chatType, chatId, chatName, messages, true);
                    break;
                case HIDE_PROGRESS:
                    hideProgress();
                    break;
                case SHOW_TOAST:
                    showToast((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
