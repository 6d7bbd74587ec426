package unnamed;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.app.im.ui.ContactSearchActivity;
import com.ralreno.oncon.app.im.ui.IMListActivity;
import com.ralreno.oncon.app.im.ui.IMListView;
import com.ralreno.oncon.music.ShowMusicActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 会话列表页（嵌在主界面中的形式）：会话列表界面 IMListActivity 的布局、行与点击、音乐条；会话变化时置数据变化标志，
 * 轮询到变化后刷新（消息 6）；下拉区域显示定制图片。
 */
public class MessageListFragment extends Fragment implements AdapterView.OnItemClickListener,
        View.OnClickListener, SessionManager.SessionChangeListener {
    static boolean destroyed = false;
    public static AtomicBoolean dataChangedFlag = new AtomicBoolean(false);
    public static AtomicBoolean refreshFlag = new AtomicBoolean(false);

    /** The page that the main tabs show: as the flags are shared, any page's polling refreshes it. */
    private static MessageListFragment shown;

    long lastTime = System.currentTimeMillis();
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 6 && shown != null) {
                IMListActivity.reloadThreads(shown.threadNames, shown.threadMap);
                shown.adapter.notifyDataSetChanged();
            }
        }
    };
    IMListView listView;
    private final ArrayList<String> threadNames = new ArrayList<String>();
    private final HashMap<String, Conversation> threadMap = new HashMap<String, Conversation>();
    private ThreadListAdapter adapter;
    private View musicLayout;
    /** As the conversation list screen's: "playing" shows the music bar with the song, the player's other states hide it. */
    private final BroadcastReceiver musicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean playing = "playing".equals(intent.getAction());
            if (playing) {
                String singer = SongCacheManager.getInstance().getSinger();
                ((TextView) musicLayout.findViewById(R.id.im_thread_list_music_songname)).setText(SongCacheManager.getInstance().getSongName());
                ((TextView) musicLayout.findViewById(R.id.im_thread_list_music_singer)).setText(AppUtils.isBlank(singer) ? "" : singer);
            }
            musicLayout.setVisibility(playing ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        new PollingThread(this).start();
        new Thread(new PulldownRunnable(this)).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_im_thread_list, container, false);
        // the main tabs have no way back
        view.findViewById(R.id.common_title_TV_left).setVisibility(View.GONE);
        view.findViewById(R.id.common_title_TV_right).setOnClickListener(this);
        musicLayout = view.findViewById(R.id.im_thread_list__music);
        musicLayout.setOnClickListener(this);
        IntentFilter music = new IntentFilter();
        for (String state : new String[] {"buffering", "error", "playing", "stoped", "preparing"}) {
            music.addAction(state);
        }
        getActivity().registerReceiver(musicReceiver, music);
        listView = (IMListView) view.findViewById(R.id.im_thread_list_DLL);
        listView.setOnItemClickListener(this);
        listView.searchBar.inputLayout.setVisibility(View.GONE);
        listView.searchBar.clickLayout.setVisibility(View.VISIBLE);
        listView.searchBar.clickLayout.setOnClickListener(this);
        registerForContextMenu(listView);
        adapter = new ThreadListAdapter(getActivity(), threadNames, threadMap);
        listView.setAdapter(adapter);
        SessionManager.getInstance().addSessionListener(this);
        shown = this;
        return view;
    }

    /** As the conversation list screen does on resume: the list is reloaded, and with a stored password the IM heartbeat is woken, and it logs in. */
    @Override
    public void onResume() {
        super.onResume();
        handler.sendEmptyMessage(6);
        if (!AppUtils.isBlank(UserSession.getInstance().password)) {
            SIXmppAccout account = XmppSession.getInstance().account;
            if (AppUtils.isBlank(account.getUsername())) {
                XmppSession.getInstance().updateAccountInfo();
            }
            XmppSession.getInstance().connection.wakeupHeartBeat(account);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IMListActivity.openThread(getActivity(), position);
    }

    /**
     * As on the conversation list screen: the title's button starts a chat (a group with several
     * contacts), the music bar shows the song, the search bar opens the contact search.
     */
    @Override
    public void onClick(View v) {
        if (v == musicLayout) {
            startActivity(new Intent(getActivity(), ShowMusicActivity.class));
        } else if (v == listView.searchBar.clickLayout) {
            startActivity(new Intent(getActivity(), ContactSearchActivity.class));
        } else {
            startActivity(new Intent(getActivity(), ContactMsgCenterActivity.class).putExtra("launch", 2));
        }
    }

    /** As on the conversation list screen: a long press offers to delete the row's conversation. */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, 0, 0, getString(R.string.delete));
    }

    /** The row's session goes, with its unread count, as on the conversation list screen. */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        DeleteConversationRunnable.removeRow(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        handler.sendEmptyMessage(6);
        return true;
    }

    @Override
    public void onSessionChanged(String username) {
        refreshFlag.set(true);
        dataChangedFlag.set(true);
    }

    @Override
    public void onDestroyView() {
        if (shown == this) {
            shown = null;
        }
        getActivity().unregisterReceiver(musicReceiver);
        if (SessionManager.isInstantiated()) {
            SessionManager.getInstance().removeSessionListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
