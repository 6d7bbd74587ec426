/*
 * Clears the application's shared helper and then exits the app, running off the calling thread.
 */
package unnamed;

import com.ralreno.oncon.activity.FragmentBaseActivity;
import com.ralreno.oncon.application.MyApplication;

public final class UserDataClearThread extends Thread {

    public UserDataClearThread(FragmentBaseActivity activity) {

    }

    public final void run() {
        MyApplication.getInstance().sharedHelper.clear();
        AppUtils.exitApp();
    }
}
