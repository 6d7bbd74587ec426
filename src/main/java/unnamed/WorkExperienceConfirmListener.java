/*
 * Confirms the chosen period. It writes the activity's start and end times to the period view
 * joined by a hyphen, so start "A" and end "B" give "A-B", then dismisses the time dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.WorkExperienceDetailActivity;

public final class WorkExperienceConfirmListener implements DialogInterface.OnClickListener {
    private WorkExperienceDetailActivity activity;

    public WorkExperienceConfirmListener(WorkExperienceDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WorkExperienceDetailActivity.getPeriodView(this.activity).setText(WorkExperienceDetailActivity.getStartTime(this.activity)+"-"+WorkExperienceDetailActivity.getEndTime(this.activity));
        WorkExperienceDetailActivity.getTimeDialog(this.activity).dismiss();
    }
}
