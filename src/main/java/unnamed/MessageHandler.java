package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ralreno.cqyd.R;

/**
 * Shows in ContactManager's loading dialog the step that one-tap registration and binding are at:
 * 20 asking for the registration key, 22 and 23 checking or asking for the binding, 21 sending the
 * registration SMS; 24 (an SMS that could not be sent) closes the dialog with a toast.
 */
final class MessageHandler extends Handler {
    private final ContactManager manager;

    MessageHandler(ContactManager manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        LoadingDialog dialog = manager.loadingDialog;
        switch (msg.what) {
            case 20:
                if (dialog != null) {
                    dialog.setMessage(R.string.onekey_register);
                }
                break;
            case 21:
                if (dialog != null) {
                    dialog.setMessage(R.string.sms_history_sending);
                }
                break;
            case 22:
            case 23:
                if (dialog != null) {
                    dialog.setMessage(R.string.loading);
                }
                break;
            case 24:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(manager.context2, R.string.send_sms_fail, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
