/*
 * A worker thread that sends the share through MyyuleApi, using the current session account and
 * the image, title, text and link it was given. It then shows a short, centered toast that says
 * whether the result code was "0". The panel's context is reached through the click listener that
 * started the thread.
 */
package unnamed;

import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.ralreno.cqyd.R;

final class ShareToWeiboThread extends Thread {

    private ShareOptionClickListener parent;
    private final String detailUrl;
    private final String imageUrl;
    private final String title;
    private final String brief;


    ShareToWeiboThread(ShareOptionClickListener listener, String imageUrl, String title,
                       String brief, String detailUrl) {
        parent = listener;
        this.detailUrl = detailUrl;
        this.imageUrl = imageUrl;
        this.title = title;
        this.brief = brief;
    }

    @Override
    public final void run() {
        MyyuleApi myyuleapi = new MyyuleApi(parent.dialog.context, null);
        ApiResult apiResult = myyuleapi.share(UserSession.getInstance().account, imageUrl, title, brief, "1", detailUrl, null);
        // Looper.prepare gives this non-main thread a message queue, which a Toast needs before it
        // can be shown; Looper.loop then keeps the thread serving that queue after the toast is
        // shown.
        Looper.prepare();
        // Only the code "0" counts as success and any other code gives the failure toast; putting
        // the literal first means a null code also gives the failure toast rather than throwing.
        if ("0".equals(apiResult.code)) {
            AppUtils.makeResultToast(parent.dialog.context.getApplicationContext(), parent.dialog.context.getString(R.string.more_weibo_sharefinish),
                    Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT).show();
        } else {
            AppUtils.makeResultToast(parent.dialog.context.getApplicationContext(), parent.dialog.context.getString(R.string.more_weibo_sharefail),
                    Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT).show();
        }
        Looper.loop();
    }
}
