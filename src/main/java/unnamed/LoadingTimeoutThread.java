/*
 * Waits one second, then calls enterMain on this background thread. An interrupted sleep is logged
 * and enterMain runs straight away.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.LoadingActivity;

public final class LoadingTimeoutThread extends Thread {
    private LoadingActivity activity;

    public LoadingTimeoutThread(LoadingActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        try {
            sleep(1000L);
        } catch (InterruptedException e) {
            Log.e("com.example.app", e.getMessage(), e);
        }

        LoadingActivity.enterMain(this.activity);
    }
}
