/*
 * Dialog button handler that only closes the education screen's time dialog. The time text and the
 * held start and end values stay as they were.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.EduExperienceDetailActivity;

public final class EduCancelListener implements DialogInterface.OnClickListener {
    private EduExperienceDetailActivity activity;

    public EduCancelListener(EduExperienceDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        EduExperienceDetailActivity.getTimeDialog(this.activity).dismiss();
    }
}
