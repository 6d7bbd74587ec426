package unnamed;

import android.app.Fragment;
import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 会话列表页（嵌在主界面中的形式）：轮询数据变化标志，变化时通知刷新（消息 6）。
 */
public class MessageListFragment extends Fragment {
    static boolean destroyed = false;
    public static AtomicBoolean dataChangedFlag = new AtomicBoolean(false);
    public static AtomicBoolean refreshFlag = new AtomicBoolean(false);

    long lastTime = System.currentTimeMillis();
    Handler handler = new Handler();

    @Override
    public void onStart() {
        super.onStart();
        destroyed = false;
        new PollingThread(this).start();
        new Thread(new PulldownRunnable(this)).start();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
