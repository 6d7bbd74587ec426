/*
 * Drives the sync on this handler's thread. Message 1 takes an account string and starts
 * SynService's SyncWithAccountTask for it on a new thread. Message 2 takes a {count, name,
 * account} array and asks the user with a dialog on the current activity, whose buttons and cancel
 * go to the Sync listeners.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.service.SynService;

/**
 * 同步联系人Handler
 */
public final class SyncHandler extends Handler {
    SynService service;

    public SyncHandler(SynService synService) {
        this.service = synService;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                SynService.SyncWithAccountTask task = this.service.new SyncWithAccountTask((String) message.obj);
                new Thread(task).start();
                break;
            case 2:
                String[] texts = (String[]) message.obj;
                int j = 0;
                // Makes up to three attempts to show the dialog, leaving the loop on the first
                // success; if the attempt with j == 2 also throws, syncRunning is cleared and the
                // service stops.
                while (j < 3) {
                    try {
                        new AlertDialog.Builder(MyApplication.getInstance().sharedHelper.getCurrentActivity()).setOnCancelListener(new SyncCancelListener(this)).setMessage(this.service.getString(R.string.sync_contants_memo, texts[0], texts[1])).setPositiveButton(R.string.confirm, new SyncConfirmListener(this, texts)).setNegativeButton(R.string.cancel, new SyncNegativeListener(this)).show();
                        break;
                    } catch (Exception e) {
                        if (j == 2) {
                            SynService.syncRunning = false;
                            this.service.stopSelf();
                        }
                    }
                    j++;
                }
                break;
        }
        super.handleMessage(message);
    }
}
