/*
 * Fetches the blacklist and hands the whole ApiResult to the activity handler as obj. It uses
 * message 1 when the code is "0" and message 2 otherwise, so the handler can read the code or list
 * in both cases.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.BlackListActivity;

public final class BlacklistLoadTask implements Runnable {

    private BlackListActivity activity;

    public BlacklistLoadTask(BlackListActivity blackListActivity) {
        activity = blackListActivity;
    }

    @Override
    public final void run() {
        ApiResult result = new ImApiClient(activity).getBlacklist();
        String code = result.code;
        if ("0".equals(code)) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1;
            BlackListActivity.getHandler(activity).sendMessage(msg);
        } else {
            // A null code also lands here, since "0".equals(null) is false.
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 2;
            BlackListActivity.getHandler(activity).sendMessage(msg);
        }
    }
}
