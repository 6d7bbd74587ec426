/*
 * Dialog button listener that dismisses the activity's time dialog. It looks the dialog up through
 * the activity and does not use the dialog passed to onClick.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.WorkExperienceDetailActivity;

public final class WorkExperienceCancelListener implements DialogInterface.OnClickListener {
    private WorkExperienceDetailActivity activity;

    public WorkExperienceCancelListener(WorkExperienceDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WorkExperienceDetailActivity.getTimeDialog(this.activity).dismiss();
    }
}
