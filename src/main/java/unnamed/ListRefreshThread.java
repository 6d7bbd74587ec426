/*
 * Background loop that runs until the activity reports itself destroyed. Every two seconds it
 * checks the shared data-changed flag and limits UI refreshes. When the flag is set and at least
 * one second has passed since lastTime, it clears the flag and sends message 6. If the refresh
 * flag is also set, it broadcasts ONCON_IM_RECVNEWMSG once.
 */
package unnamed;

import android.content.Intent;

import com.ralreno.oncon.app.im.ui.IMListActivity;
import com.ralreno.oncon.application.MyApplication;

public final class ListRefreshThread extends Thread {
    private IMListActivity activity;

    public ListRefreshThread(IMListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        while (!IMListActivity.isDestroyed(activity)) {
            if (IMListActivity.getDataChangedFlag().get()) {
                // Because of the two-second sleep, a pass usually finds about 2000 ms since
                // lastTime, which is at least 1000, so a set flag is normally handled on the first
                // pass that sees it.
                if (System.currentTimeMillis() - IMListActivity.getLastTime(activity) >= 1 * 1000l) {
                    IMListActivity.setLastTime(activity, System.currentTimeMillis());
                    // The flag is cleared before messaging, so a change raised after this point
                    // triggers another refresh on a later pass.
                    IMListActivity.getDataChangedFlag().set(false);
                    IMListActivity.getUiHandler(activity).sendEmptyMessage(6);
                    if(IMListActivity.getRefreshFlag().get()){
                    	Intent intent = new Intent("ONCON_IM_RECVNEWMSG");
						MyApplication.getInstance().sendBroadcast(intent);
						IMListActivity.getRefreshFlag().set(false);
                    }
                }
            } else {
                // With no change pending, lastTime keeps moving forward, so the one-second gap is
                // always measured from the most recent pass.
                IMListActivity.setLastTime(activity, System.currentTimeMillis());
            }
            try {
                // An interrupt is only printed; the loop keeps going until isDestroyed returns
                // true.
                Thread.sleep(2 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
