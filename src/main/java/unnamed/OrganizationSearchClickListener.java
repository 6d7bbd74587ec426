/*
 * Opens contact search from the organization screen. It hides the title view, starts the search
 * activity for a result with request code 999, and turns off the transition animation.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.OrganizationActivity;
import com.ralreno.oncon.app.im.ui.ContactSearchActivity;

/**
 * 点击搜索联系人.
 *
 */
public final class OrganizationSearchClickListener implements View.OnClickListener {
    private OrganizationActivity activity;

    public OrganizationSearchClickListener(OrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View c) {
        OrganizationActivity.getTitleView(activity).setVisibility(View.GONE);
        Intent it = new Intent(activity, ContactSearchActivity.class);
        activity.startActivityForResult(it, 999);
        // Passing 0 for both animations makes the switch instant. The call has to come right after
        // starting the activity.
        activity.overridePendingTransition(0, 0);
    }
}
