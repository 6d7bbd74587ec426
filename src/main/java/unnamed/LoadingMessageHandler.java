/*
 * Handles launch-screen messages. Message 1 shows a login error toast and enters the main screen,
 * while messages 3 and 5 finish the launch. Other codes only reach the base handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.LoadingActivity;

public final class LoadingMessageHandler extends Handler {

    private LoadingActivity activity;

    public LoadingMessageHandler(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            String text = (String) msg.obj;
            // A blank error text falls back to the login string, a space, and the fail string.
            if (AppUtils.isBlank(text)) {
                text = this.activity.getString(R.string.login) + " " + this.activity.getString(R.string.fail);
            }

            this.activity.showToast(text);
            LoadingActivity.enterMain(this.activity);
            break;
        case 3:
            LoadingActivity.finishLaunch(this.activity);
            break;
        case 5:
            LoadingActivity.finishLaunch(this.activity);
            break;
        }

        super.handleMessage(msg);
    }
}
