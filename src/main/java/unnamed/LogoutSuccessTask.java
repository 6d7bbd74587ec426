/*
 * UI-thread task that shows a short "logoutSuccess" toast and then finishes the listener's
 * activity.
 */
package unnamed;

import android.widget.Toast;

final class LogoutSuccessTask implements Runnable {
    private ImLogoutListener listener;

    LogoutSuccessTask(ImLogoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Toast.makeText(listener.activity, "logoutSuccess", Toast.LENGTH_SHORT).show();
            // The toast and finish() share one try block, so if the toast throws, finish() is
            // skipped.
            listener.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
