/*
 * Handles two message kinds for BaseActivity. What 0 records the page name from msg.obj and posts
 * the activity's background runnable; what 1 dismisses its popup. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.activity.BaseActivity;

/**
 * Handler
 * 
 */
public final class BaseActivityHandler extends Handler {

    private BaseActivity activity;

    public BaseActivityHandler(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // String.valueOf turns a null obj into the text "null" instead of failing here.
                BaseActivity.setPageName(String.valueOf(msg.obj));
                BaseActivity.getHandler(activity).post(
                        BaseActivity.getBackgroundThread(activity));
                break;
            case 1:// 取消
                BaseActivity.dismissPopup(activity);
                break;
        }
    }
}
