/*
 * Sends a nickname update for the given account through ImApiClient and hands the reply to the
 * activity's handler.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.ModifyNickActivity;
import com.ralreno.oncon.application.MyApplication;

public final class ModifyNickTask implements Runnable {

    private ModifyNickActivity activity;
    private final String account;
    private final String nickName;

    public ModifyNickTask(ModifyNickActivity activity, String account, String nickName) {
        this.activity = activity;
        this.account = account;
        this.nickName = nickName;
    }

    @Override
    public final void run() {
        ImApiClient apiClient = new ImApiClient(MyApplication.getInstance());
        ApiResult result = apiClient.updateNickname(account, nickName);
        // A null reply sends no message at all.
        if (result != null) {
            Message message = ModifyNickActivity.getHandler(activity).obtainMessage();
            // what 1 marks the update reply, and obj carries the whole ApiResult so the handler
            // can read its code.
            message.what = 1;
            message.obj = result;
            ModifyNickActivity.getHandler(activity).sendMessage(message);
        }
    }
}
