package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.ralreno.cqyd.R;

/**
 * Result of bindNewPhone's check of the number and its code: "0" is reported to the manager's
 * callback (or shown), any other code is shown as a failure.
 */
final class BindPhoneCallback implements LoadingDialogTask.DialogResultCallback {
    private final ContactManager manager;

    BindPhoneCallback(ContactManager manager) {
        this.manager = manager;
    }

    /** Runs on the request's worker thread, so the outcome is handled on the main thread. */
    @Override
    public final void onResult(final ApiResult result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handle(result);
            }
        });
    }

    private void handle(ApiResult result) {
        if ("0".equals(result.code)) {
            if (manager.getCallback() != null) {
                manager.getCallback().onStatus("0", result.message);
            } else {
                manager.showToast(R.string.mobile_bindandupdate_2);
            }
        } else {
            manager.showToast(R.string.weibo_bind_fail);
        }
    }
}
