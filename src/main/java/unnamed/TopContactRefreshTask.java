/*
 * Runnable that fetches frequent contacts from the server in one request with fixed arguments
 * "999" and "1". It posts the ApiResult as what 103 when the code is "0" and as what 104
 * otherwise.
 */
package unnamed;

import com.ralreno.oncon.activity.TopContactActivity;

public final class TopContactRefreshTask implements Runnable {
    private TopContactActivity activity;

    public TopContactRefreshTask(TopContactActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        ApiResult result = new ImApiClient(this.activity).getFrequentContacts("999", "1");
        if("0".equals(result.code)) {
            TopContactActivity.getHandler(this.activity).obtainMessage(103, result).sendToTarget();
        }
        else {
            TopContactActivity.getHandler(this.activity).obtainMessage(104, result).sendToTarget();
        }
    }
}
