/*
 * UI-thread task that shows a short "loginSuccess" toast on the listener's activity. Any exception
 * is printed and swallowed.
 */
package unnamed;

import android.widget.Toast;

final class LoginSuccessToastTask implements Runnable {
    private ImLoginListener listener;

    LoginSuccessToastTask(ImLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Toast.makeText(listener.activity, "loginSuccess", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
