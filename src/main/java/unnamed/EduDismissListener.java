/*
 * Dialog button handler that closes the degree dialog without changing the degree text field.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.EduExperienceDetailActivity;

public final class EduDismissListener implements DialogInterface.OnClickListener {
    private EduExperienceDetailActivity activity;

    public EduDismissListener(EduExperienceDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        EduExperienceDetailActivity.getDegreeDialog(this.activity).dismiss();
    }
}
