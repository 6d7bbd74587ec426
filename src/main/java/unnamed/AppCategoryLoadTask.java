/*
 * Fetches the app category list from the server and, when the response code is "0", stores it as
 * the owning fragment's classItems and saves each entry to its cache. run() makes the network call
 * synchronously and reports back only through refreshHandler message 1.
 */
package unnamed;

import com.ralreno.onconference.util.Log;

import java.util.ArrayList;

/**
 * 加载应用分组列表
 * 
 */
final class AppCategoryLoadTask implements Runnable {
    private AppCentreFragment owner;

    AppCategoryLoadTask(AppCentreFragment appCentreFragment) {
        owner = appCentreFragment;
    }

    @Override
    public final void run() {
        ApiResult result = new ImApiClient(owner.activity).getAppClasses();
        // Any other code returns silently: no refresh message is sent and classItems keeps its old
        // value.
        if ("0".equals(result.code)) {

            ArrayList categories = null;
            try {

                categories = (ArrayList) result.getResult();
                owner.classItems = categories;
                if (owner.classItems != null && owner.classItems.size() > 0) {
                    for (SixStrings appClass : owner.classItems) {
                        owner.cacheStore.saveAppClass(appClass);
                    }
                }

            } catch (Exception ex) {
                Log.e("com.ralreno.cqyd", ex.getMessage(), ex);
            } finally {
                // Being in finally, message 1 is sent even when the cast or a cache write throws,
                // so the fragment redraws with whatever classItems holds.
                owner.refreshHandler.obtainMessage(1).sendToTarget();
            }
        }
    }
}
