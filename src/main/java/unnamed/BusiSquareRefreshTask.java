/*
 * Re-requests the current browse page of the business square with no filters, using the stored
 * page number without changing it.
 */
package unnamed;

import com.ralreno.oncon.activity.BusiSquareActivity;

public final class BusiSquareRefreshTask implements Runnable {

    private BusiSquareActivity activity;

    public BusiSquareRefreshTask(BusiSquareActivity busiSquareActivity) {
        activity = busiSquareActivity;
    }

    @Override
    public final void run() {
        BusiSquareActivity.requestBusi(activity, "", "", "", "", "", "", "", "",
                new StringBuilder(String.valueOf(BusiSquareActivity.getBusiPage(activity))).toString());
    }
}
