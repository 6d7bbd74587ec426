/*
 * Dialog button handler that writes the held start and end times into the time field, joined by
 * "-". For example, start "2010" and end "2014" show as "2010-2014". It then closes the time
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.EduExperienceDetailActivity;

public final class EduDateConfirmListener implements DialogInterface.OnClickListener {

    private EduExperienceDetailActivity activity;

    public EduDateConfirmListener(EduExperienceDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        EduExperienceDetailActivity.getTimeText(this.activity).setText(EduExperienceDetailActivity.getStartTime(this.activity) + "-" + EduExperienceDetailActivity.getEndTime(this.activity));
        EduExperienceDetailActivity.getTimeDialog(this.activity).dismiss();
    }
}
