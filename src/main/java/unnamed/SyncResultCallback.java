/*
 * Handles the outcome of the initial contact sync. When the status is 0 and the count is positive,
 * it reports status -2 and, if the sync setting is 0, sends the account to SynService's handler as
 * message 1. With any other sync setting, it sends {count, name, account} as message 2 for
 * confirmation instead. In every other case it may show a toast, then clears syncRunning and stops
 * the service. All paths end by broadcasting the status under REFRESH_ACTION.
 */
package unnamed;

import android.content.Intent;

import com.ralreno.oncon.activity.SynEnterContactActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.service.SynService;

public final class SyncResultCallback implements ContactManager.SyncCallback {
    private SynService.InitialSyncTask listener;

    public SyncResultCallback(SynService.InitialSyncTask initialSyncTask) {
        this.listener = initialSyncTask;
    }

    @SuppressWarnings({"UnusedDeclaration"})
	@Override
    public final void onStatus(String progress, String total) {
    }

    @Override
    public final void onSyncResult(String status, String count, String name, String account) {
        // Because of short-circuiting, count is parsed only when the status is 0, and
        // Long.parseLong then throws if it is not a decimal string.
        if ("0".equals(status) && Long.parseLong(count) > 0) {
            status = "-2";
            if ("0".equals(UserSession.getInstance().getSyncSetting())) {
                SynService.getHandler(SynService.InitialSyncTask.getService(this.listener)).obtainMessage(1, account).sendToTarget();
            } else {
                SynService.getHandler(SynService.InitialSyncTask.getService(this.listener)).obtainMessage(2, new String[]{count, name, account}).sendToTarget();
            }
        } else {
            // The toast shows only for a zero count when the service's alertNeeded flag is set.
            if ("0".equals(status) && Long.parseLong(count) == 0 && SynService.InitialSyncTask.getService(this.listener).alertNeeded) {
                MyApplication.getInstance().sharedHelper.getCurrentActivity().runOnUiThread(new ActivityToastRunnable(this));
            }
            SynService.syncRunning = false;
            SynService.InitialSyncTask.getService(this.listener).stopSelf();
        }
        Intent intent = new Intent();
        intent.putExtra("sync_result", status);
        intent.setAction(SynEnterContactActivity.REFRESH_ACTION);
        SynService.InitialSyncTask.getService(this.listener).sendBroadcast(intent);
    }
}
