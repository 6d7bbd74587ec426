package com.ralreno.oncon.app.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;

import java.util.ArrayList;

import unnamed.NotificationHelper;
import unnamed.SessionManager;
import unnamed.SysMessageAdapter;

/**
 * 系统消息（intent 的 "data" 为系统帐号），最新的在前；点击查看详情，详情中删除后刷新。
 */
public class IMSysMessageListActivity extends BaseActivity {
    private String chatId;
    private ArrayList<SIXmppMessage> messages = new ArrayList<SIXmppMessage>();
    private SysMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatId = getIntent().getStringExtra("data");
        ListView listView = new ListView(this);
        adapter = new SysMessageAdapter(this, messages);
        listView.setAdapter(adapter);
        setContentView(listView);
        reload();
    }

    private void reload() {
        messages.clear();
        int count = SessionManager.getInstance().getMessageCount(chatId);
        ArrayList<SIXmppMessage> list = SessionManager.getInstance().getMessagesByLimit(chatId, 0, count, "desc");
        if (list != null) {
            messages.addAll(list);
        }
        adapter.notifyDataSetChanged();
        if (messages.isEmpty()) {
            showToastRes(R.string.no_data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationHelper.getInstance().clearUnread(chatId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            SessionManager.getInstance().deleteMessage(chatId, data.getStringExtra("msgId"));
            reload();
        }
    }
}
