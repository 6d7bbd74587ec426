/*
 * Starts RhtxService from the background thread, but only for a logged-in account and only after a
 * fixed delay. Any exception is logged, and the task returns the empty string either way, which
 * onPostExecute ignores.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.ralreno.oncon.app.sip.util.RhtxService;
import com.ralreno.oncon.application.MyApplication;

public final class ServiceStartTask extends AsyncTask<Object, Object, Object> {
    @Override
    protected final Object doInBackground(Object... params) {
        return ensureServiceRunning();
    }

    @Override
    protected final void onPostExecute(Object result) {
    }

    @Override
    protected final void onProgressUpdate(Object... values) {
    }

    private static String ensureServiceRunning() {
        String result = "";
        try {
            // A blank account skips both the wait and the start.
            if (!AppUtils.isBlank(UserSession.getInstance().account)) {
                try {
                    // Waits 10000 ms off the UI thread. An interrupted sleep is swallowed, so the
                    // service then starts early.
                    Thread.sleep(10000);
                } catch (Exception e) {
                }
                Intent intent = new Intent(MyApplication.getInstance(), RhtxService.class);
                MyApplication.getInstance().startService(intent);
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
        return result;
    }
}
