/*
 * UI-thread task that shows a short toast with "logoutFail:" followed by the error code's string
 * form, using the listener's activity as context.
 */
package unnamed;

import android.widget.Toast;

import com.ralreno.oncon.api.core.im.listener.IMLoginoutListener;

final class LogoutFailToastTask implements Runnable {
    private final IMLoginoutListener.ERRORCODE errorCode;
    private ImLogoutListener listener;

    LogoutFailToastTask(ImLogoutListener listener, IMLoginoutListener.ERRORCODE errorCode) {
        this.listener = listener;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // Any exception from building or showing the toast is printed and swallowed here.
        try {
            Toast.makeText(listener.activity, "logoutFail:" + errorCode, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
