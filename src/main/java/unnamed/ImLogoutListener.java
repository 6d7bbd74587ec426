/*
 * Receives IM logout results and posts a task to the activity's UI thread. Success shows a toast
 * and then finishes the activity, and failure shows a toast with the error code.
 */
package unnamed;

import com.ralreno.oncon.api.core.im.listener.IMLoginoutListener;
import com.ralreno.oncon.api.core.im.listener.IMLogoutListener;
import com.ralreno.oncon.test.MainActivity;

public final class ImLogoutListener implements IMLogoutListener {


    MainActivity activity;

    public ImLogoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(IMLoginoutListener.ERRORCODE errorCode, String errorInfo) {
        // errorInfo is dropped, and only errorCode reaches LogoutFailToastTask.
        activity.runOnUiThread(new LogoutFailToastTask(this, errorCode));
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new LogoutSuccessTask(this));
    }
}
