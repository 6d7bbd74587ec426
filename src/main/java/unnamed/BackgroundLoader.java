/*
 * Reads the "pulldown" customization value for the current user and the current language. It then
 * posts a header applier to the UI thread: AvatarApplier for a non-empty URL and
 * DefaultAvatarApplier otherwise.
 */
package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.im.ui.IMListActivity;

public final class BackgroundLoader implements Runnable {
    final IMListActivity activity;
    public BackgroundLoader(IMListActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        TerminalCstmDao dao = TerminalCstmDao.getInstance(UserSession.getInstance().userId);
        // When there is no DAO for the user, nothing is posted and the header stays as it was.
        if (dao != null) {
            String url = dao.getCstmValue("pulldown", BaseActivity.getLanguage());
            // TextUtils.isEmpty treats null and "" alike, so both cases fall back to the default
            // icon.
            if (!TextUtils.isEmpty(url)) {
                activity.runOnUiThread(
                        new AvatarApplier(this, url));
            } else {
                activity.runOnUiThread(
                        new DefaultAvatarApplier(this));
            }
        }
    }
}
