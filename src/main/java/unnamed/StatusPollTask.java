/*
 * Polls conference status every three seconds through refreshConferenceStatus and loops until the
 * activity's conference reaches PREPARING. Status is re-read before each pass, so a change from
 * elsewhere ends the loop at the next check after the sleep. An interrupt is only printed, and
 * polling continues.
 */
package unnamed;

import com.ralreno.oncon.app.cnf.ui.InstantMeetingActivity;
import com.ralreno.onconference.core.CoreImpl;
import com.ralreno.onconference.data.ConferenceDataType;

public final class StatusPollTask implements Runnable {
    private InstantMeetingActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     *            行为创建者
     */
    public StatusPollTask(InstantMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        while (InstantMeetingActivity.getConference(activity).status != ConferenceDataType.Status.PREPARING) {
            CoreImpl.refreshConferenceStatus(InstantMeetingActivity.getConference(activity), activity);
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
