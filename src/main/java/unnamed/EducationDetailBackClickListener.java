/*
 * Forwards each click to the held activity's onBackPressed, so a tapped back control takes the
 * same path as the system back key.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.EducationDetailActivity;

public final class EducationDetailBackClickListener implements
        View.OnClickListener {
    private EducationDetailActivity activity;
    public EducationDetailBackClickListener(EducationDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
