/*
 * Receives IM login results and posts a toast task to the activity's UI thread through
 * runOnUiThread, one task for success and one for failure.
 */
package unnamed;

import com.ralreno.oncon.api.core.im.listener.IMLoginListener;
import com.ralreno.oncon.api.core.im.listener.IMLoginoutListener;
import com.ralreno.oncon.test.MainActivity;

public final class ImLoginListener implements IMLoginListener {


    MainActivity activity;


    public ImLoginListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new LoginSuccessToastTask(this));
    }

    @Override
    public void onError(IMLoginoutListener.ERRORCODE errorCode, String errorInfo) {
        // errorInfo is dropped, and only errorCode reaches the failure toast.
        activity.runOnUiThread(new LoginFailToastTask(this, errorCode));
    }
}
