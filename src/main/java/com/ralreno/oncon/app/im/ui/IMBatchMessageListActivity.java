package com.ralreno.oncon.app.im.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppSendMessageListener;
import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;
import com.ralreno.oncon.app.im.ui.common.IMMessageListView;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;

import unnamed.ContactResolver;
import unnamed.Conversation;
import unnamed.DefaultContactActionHelper;
import unnamed.FaceGridAdapter;
import unnamed.InputBarTouchListener;
import unnamed.MessageAdapter;
import unnamed.SessionManager;
import unnamed.DraftStore;
import unnamed.XmppSession;

/**
 * 群发消息界面：同一条消息逐个发给 "data" 中以逗号分隔的每个帐号。
 */
public class IMBatchMessageListActivity extends BaseActivity implements SIXmppSendMessageListener {
    private static final int REFRESH_VIEW = 300;

    private String chatId;
    private String chatName;
    private ArrayList<SIXmppMessage> messages = new ArrayList<SIXmppMessage>();
    private IMMessageListView messageList;
    private IMMessageInputBar inputBar;

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_VIEW) {
                messageList.refresh();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatId = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(chatId)) {
            finish();
            return;
        }
        Conversation.ChatType chatType = Conversation.ChatType.BATCH;
        Conversation conversation = SessionManager.getInstance().getSessions().get(chatId);
        if (conversation == null) {
            conversation = new Conversation(chatId, chatId, new ArrayList<SIXmppMessage>(), chatType);
            SessionManager.getInstance().addSession(chatId, conversation);
        }
        chatName = memberNames(chatId);

        setContentView(R.layout.app_im_message);
        DefaultContactActionHelper helper = new DefaultContactActionHelper(this);
        inputBar = (IMMessageInputBar) findViewById(R.id.im_message__input_layout);
        inputBar.setCallHelper(helper);
        inputBar.setChat(chatType, chatId, chatName, messages, true);
        inputBar.setFaceSelectListener(new FaceGridAdapter.OnFaceSentListener() {
            @Override
            public void onFaceSent() {
                uiHandler.sendEmptyMessage(REFRESH_VIEW);
            }
        });

        messageList = (IMMessageListView) findViewById(R.id.im_message__list);
        messageList.bindMessages(chatId, messages);
        messageList.setAdapter(new MessageAdapter(this, helper, chatId, chatName, messages, chatType));
        messageList.setOnTouchListener(new InputBarTouchListener(inputBar));

        ((TitleView) findViewById(R.id.im_message__title_layout)).setTitle(chatName);
        XmppSession.getInstance().connection.addSendMessageListener(this);
    }

    /** 群发对象的显示名，以“、”分隔。 */
    private String memberNames(String ids) {
        ContactResolver resolver = new ContactResolver(this);
        StringBuilder names = new StringBuilder();
        for (String id : ids.split(",")) {
            if (id.trim().length() == 0) {
                continue;
            }
            if (names.length() > 0) {
                names.append("、");
            }
            String name = resolver.resolveName(id.trim());
            names.append(TextUtils.isEmpty(name) ? id.trim() : name);
        }
        return names.toString();
    }

    public final void addMessage(SIXmppMessage item) {
        if (item == null) {
            return;
        }
        SessionManager.getInstance().updateLatestMessage(chatId, item);
        messages.add(item);
        uiHandler.sendEmptyMessage(REFRESH_VIEW);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (inputBar != null) {
            inputBar.setInputText(DraftStore.getInstance().get(chatId));
        }
    }

    @Override
    protected void onPause() {
        if (inputBar != null) {
            DraftStore.getInstance().put(chatId, inputBar.getInputText());
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageList != null) {
            XmppSession.getInstance().connection.removeSendMessageListener(this);
            messageList.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_title_TV_left) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && inputBar != null && inputBar.handleBackPressed()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void statusChanged(SIXmppMessage msg) {
        for (SIXmppMessage chatMsg : messages) {
            if (msg.id != null && msg.id.equalsIgnoreCase(chatMsg.id)) {
                chatMsg.time = msg.time;
                chatMsg.status = msg.status;
                uiHandler.sendEmptyMessage(REFRESH_VIEW);
                break;
            }
        }
    }

    @Override
    public void statusChanged(ArrayList<SIXmppMessage> list) {
        for (SIXmppMessage msg : list) {
            statusChanged(msg);
        }
    }
}
