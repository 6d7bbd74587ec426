package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.app.im.ui.IMListView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 会话列表页（嵌在主界面中的形式）：轮询数据变化标志，变化时通知刷新（消息 6）；下拉区域显示定制图片。
 */
public class MessageListFragment extends Fragment {
    static boolean destroyed = false;
    public static AtomicBoolean dataChangedFlag = new AtomicBoolean(false);
    public static AtomicBoolean refreshFlag = new AtomicBoolean(false);

    long lastTime = System.currentTimeMillis();
    Handler handler = new Handler();
    IMListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new IMListView(getActivity());
        return listView;
    }

    @Override
    public void onStart() {
        super.onStart();
        destroyed = false;
        new PollingThread(this).start();
        new Thread(new PulldownRunnable(this)).start();
    }

    /** As the conversation list screen does on resume: with a stored password the IM heartbeat is woken, and it logs in. */
    @Override
    public void onResume() {
        super.onResume();
        if (!AppUtils.isBlank(UserSession.getInstance().password)) {
            SIXmppAccout account = XmppSession.getInstance().account;
            if (AppUtils.isBlank(account.getUsername())) {
                XmppSession.getInstance().updateAccountInfo();
            }
            XmppSession.getInstance().connection.wakeupHeartBeat(account);
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
