/*
 * Closes the validation screen when its back view is clicked, and nothing else is cleared or
 * saved.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;

public final class EnterpriseValidateBackClickListener implements View.OnClickListener {
    private EnterpriseValidateActivity activity;

    public EnterpriseValidateBackClickListener(EnterpriseValidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
