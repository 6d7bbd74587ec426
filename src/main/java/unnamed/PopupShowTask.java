package unnamed;

import android.app.Activity;
import android.view.Gravity;

import com.ralreno.cqyd.R;

/**
 * 在页面底部显示弹出窗口
 */
final class PopupShowTask implements Runnable {
    private ContactActionHelper host;

    PopupShowTask(ContactActionHelper host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {
            // host.context must be an Activity. The title view only supplies the window; the
            // popup shows at the bottom centre. Failures are logged.
            host.confirmPopup.showAtLocation(
                    ((Activity) host.context)
                            .findViewById(R.id.common_title_TV_left),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
