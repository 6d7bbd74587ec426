/*
 * Posts code 2 to the more screen's handler at once, then asks the server for the current user's
 * nickname and posts the whole result object as code 1.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.MoreActivity;
import com.ralreno.oncon.application.MyApplication;

public final class MoreAppLoadTask implements Runnable {

    private MoreActivity moreActivity;

    public MoreAppLoadTask(MoreActivity moreActivity) {
        this.moreActivity = moreActivity;
    }

    @Override
    public final void run() {
        Message msg = MoreActivity.getHandler(moreActivity).obtainMessage();
        msg.what = 2;
        MoreActivity.getHandler(moreActivity).sendMessage(msg);

        ImApiClient api = new ImApiClient(MyApplication.getInstance());
        // A null user id is sent as an empty string through nullToEmpty; only a null result skips
        // code 1, so failed results also reach the handler.
        ApiResult result = api.getNickname(AppUtils.nullToEmpty(UserSession.getInstance().userId));
        if (result != null) {
            Message nicknameMsg = MoreActivity.getHandler(moreActivity).obtainMessage();
            nicknameMsg.what = 1;
            nicknameMsg.obj = result;
            MoreActivity.getHandler(moreActivity).sendMessage(nicknameMsg);
        }
    }
}
