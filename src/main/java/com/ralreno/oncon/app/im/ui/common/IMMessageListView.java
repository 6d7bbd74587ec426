package com.ralreno.oncon.app.im.ui.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralreno.oncon.api.SIXmppMessage;

import java.util.ArrayList;

import unnamed.MessageHistoryLoader;
import unnamed.SessionManager;

/**
 * 聊天消息列表。先显示最新的 10 条，滑到顶端时在后台按页（10 条）加载更早的消息并插入列表前面。
 */
public class IMMessageListView extends ListView implements AbsListView.OnScrollListener {
    private static final int PAGE_SIZE = 10;
    private static final int MSG_HISTORY_LOADED = 3011;

    /** 还未加载的页数（含最早的不满一页） */
    public int remainPages = 0;
    /** 最早那一页的条数 */
    public int remainCount = 0;

    private String chatId;
    private ArrayList<SIXmppMessage> messages;
    /** 后台加载的一页，由 handler 合并到 messages 前面 */
    private final ArrayList<SIXmppMessage> loadedPage = new ArrayList<SIXmppMessage>();
    private boolean loading = false;
    private boolean destroyed = false;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_HISTORY_LOADED && !destroyed && messages != null) {
                int count;
                synchronized (loadedPage) {
                    count = loadedPage.size();
                    messages.addAll(0, loadedPage);
                    loadedPage.clear();
                }
                notifyAdapter();
                setSelection(count);
                loading = false;
            }
        }
    };

    public IMMessageListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public IMMessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public static ArrayList<SIXmppMessage> getLoadedPage(IMMessageListView view) {
        return view.loadedPage;
    }

    public static String getChatId(IMMessageListView view) {
        return view.chatId;
    }

    /** 绑定会话和显示用的消息列表，并加载最新一页。 */
    public final void bindMessages(String chatId, ArrayList<SIXmppMessage> messages) {
        this.chatId = chatId;
        this.messages = messages;
        synchronized (loadedPage) {
            loadedPage.clear();
        }
        int total = SessionManager.getInstance().getMessageCount(chatId);
        remainCount = total % PAGE_SIZE;
        remainPages = total / PAGE_SIZE + 1;
        loading = true;
        new MessageHistoryLoader(this).run();
    }

    public final void refresh() {
        notifyAdapter();
        scrollToBottom();
    }

    public final void scrollToBottom() {
        ListAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 0) {
            setSelection(adapter.getCount() - 1);
        }
    }

    public final void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    private void notifyAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() == 0 && remainPages > 0 && !loading
                && chatId != null) {
            loading = true;
            new Thread(new MessageHistoryLoader(this)).start();
        }
    }
}
