/*
 * Finishes the tree editing screen when its back view is clicked, with no other change of state.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

public final class TreeBackClickListener implements View.OnClickListener {
    private EnterpriseEditTreeActivity activity;

    public TreeBackClickListener(EnterpriseEditTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
