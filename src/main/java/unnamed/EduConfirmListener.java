/*
 * Dialog button handler that copies the degree the education activity currently holds into its
 * degree text field. That degree is the one the third picker last set. It then closes the degree
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.EduExperienceDetailActivity;

public final class EduConfirmListener implements DialogInterface.OnClickListener {
    private EduExperienceDetailActivity activity;

    public EduConfirmListener(EduExperienceDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        EduExperienceDetailActivity.getDegreeText(this.activity).setText(EduExperienceDetailActivity.getDegree(this.activity));
        EduExperienceDetailActivity.getDegreeDialog(this.activity).dismiss();
    }
}
