/*
 * Fragment version of the pulldown header loader. It reads the "pulldown" customization value for
 * the current user and language, then posts PulldownAvatarApplier for a non-empty URL or
 * PulldownDefaultAvatarApplier otherwise.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.ralreno.oncon.activity.BaseActivity;

final class PulldownRunnable implements Runnable {
	final MessageListFragment fragment;

    PulldownRunnable(MessageListFragment msgsFragment) {
        this.fragment = msgsFragment;
    }

    @Override
    public final void run() {
        TerminalCstmDao dao = TerminalCstmDao.getInstance(UserSession.getInstance().userId);
        if (dao != null) {
            String url = dao.getCstmValue("pulldown", BaseActivity.getLanguage());
            Activity activity = fragment.getActivity();
            // getActivity returns null when the fragment is detached, so this returns before
            // posting anything.
            if (activity == null) {
                return;
            }
            if (!TextUtils.isEmpty(url)) {
            	activity.runOnUiThread(
                        new PulldownAvatarApplier(this, url));
            } else {
            	activity.runOnUiThread(
                        new PulldownDefaultAvatarApplier(this));
            }
        }
    }
}
