package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.ShowTagActivity;

/**
 * Shows in ContactManager's loading dialog the step that one-tap registration and binding are at:
 * 20 asking for the registration key, 22 and 23 checking or asking for the binding, 21 sending the
 * registration SMS; 24 (an SMS that could not be sent) closes the dialog with a toast. It also
 * takes the results of adding (11, 12) and removing (15, 16) the user's labels.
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
            case 11:
            case 15:
                // a label added (11) or removed (15): the session keeps the new labels, the tag
                // screen shows them again and the add screen closes
                UserSession.getInstance().setLabels((String) msg.obj);
                if (manager.context2 instanceof ShowTagActivity) {
                    ((ShowTagActivity) manager.context2).showTags();
                } else if (msg.what == 11 && manager.context2 instanceof Activity) {
                    ((Activity) manager.context2).finish();
                }
                break;
            case 12:
            case 16:
                Toast.makeText(manager.context2, R.string.fail, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
