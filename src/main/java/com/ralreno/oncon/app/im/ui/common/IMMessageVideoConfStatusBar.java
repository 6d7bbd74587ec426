package com.ralreno.oncon.app.im.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppVideoConfInfo;
import com.ralreno.oncon.api.SIXmppVideoConfListener;

import java.util.ArrayList;

import unnamed.ContactResolver;
import unnamed.GroupChatInfo;
import unnamed.VideoConfCheckThread;
import unnamed.VideoConfStatusClickListener;
import unnamed.XmppSession;

/**
 * 群聊界面顶部的视频会议状态栏：本群有进行中的视频会议时显示，点击加入。
 */
public class IMMessageVideoConfStatusBar extends LinearLayout implements SIXmppVideoConfListener {
    private GroupChatInfo groupData;
    private SIXmppVideoConfInfo room;
    private ContactResolver nameResolver;
    private TextView statusText;

    public IMMessageVideoConfStatusBar(Context context) {
        super(context);
        init(context);
    }

    public IMMessageVideoConfStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#2E7D32"));
        statusText = new TextView(context);
        statusText.setTextColor(Color.WHITE);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        statusText.setPadding(pad, pad, pad, pad);
        addView(statusText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(new VideoConfStatusClickListener(this));
        setVisibility(GONE);
    }

    public static GroupChatInfo getGroupData(IMMessageVideoConfStatusBar bar) {
        return bar.groupData;
    }

    public static GroupChatInfo getGroupInfo(IMMessageVideoConfStatusBar bar) {
        return bar.groupData;
    }

    public static SIXmppVideoConfInfo getRoom(IMMessageVideoConfStatusBar bar) {
        return bar.room;
    }

    public static SIXmppVideoConfInfo getVideoConfModel(IMMessageVideoConfStatusBar bar) {
        return bar.room;
    }

    public static void setRoom(IMMessageVideoConfStatusBar bar, SIXmppVideoConfInfo room) {
        bar.room = room;
    }

    public final void setNameResolver(ContactResolver resolver) {
        this.nameResolver = resolver;
    }

    /** 绑定群组，登记会议变化监听，并检查当前是否有会议。 */
    public final void setGroupInfo(GroupChatInfo groupData) {
        this.groupData = groupData;
        XmppSession.getInstance().connection.removeVideoConfListener(this);
        XmppSession.getInstance().connection.addVideoConfListener(this);
        check();
    }

    private void check() {
        if (groupData != null) {
            new VideoConfCheckThread(this).start();
        }
    }

    public final void showStatus() {
        post(new Runnable() {
            @Override
            public void run() {
                int count = room == null ? 0 : room.count;
                statusText.setText(getContext().getString(R.string.im_videoconf_status, count));
                setVisibility(VISIBLE);
            }
        });
    }

    public final void hideStatus() {
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        });
    }

    @Override
    public void initConf(ArrayList<SIXmppVideoConfInfo> infos) {
        check();
    }

    @Override
    public void startConf(String confNo, String topic) {
        check();
    }

    @Override
    public void endConf(String confNo) {
        check();
    }

    @Override
    public void updConf(SIXmppVideoConfInfo info) {
        check();
    }
}
