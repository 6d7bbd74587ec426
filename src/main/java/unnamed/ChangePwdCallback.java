package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ralreno.cqyd.R;

/**
 * Result of changePassword: on "0" the new password is kept for the next logins and the screen
 * closes; any other code is shown as a failure.
 */
final class ChangePwdCallback implements LoadingDialogTask.DialogResultCallback {
    private final ContactManager manager;
    private final String newPwd;

    ChangePwdCallback(ContactManager manager, String newPwd) {
        this.manager = manager;
        this.newPwd = newPwd;
    }

    /** Runs on the request's worker thread, so the outcome is handled on the main thread. */
    @Override
    public final void onResult(final ApiResult result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handle(result);
            }
        });
    }

    private void handle(ApiResult result) {
        if ("0".equals(result.code)) {
            UserSession session = UserSession.getInstance();
            session.setPassword(newPwd);
            manager.accountDao.updateAccount(session.lastLoginTime, newPwd, session.username);
            manager.showToast(R.string.updpwd_success);
            if (manager.context2 instanceof Activity) {
                ((Activity) manager.context2).finish();
            }
        } else {
            manager.showToast(manager.context2.getString(R.string.fail));
        }
    }
}
