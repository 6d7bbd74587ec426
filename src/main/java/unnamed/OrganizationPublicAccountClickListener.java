/*
 * Handles the public-account menu item. It shows a toast, reports a statistics event, opens the
 * public-account list and then closes the activity's popup menu.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ralreno.oncon.activity.OrganizationActivity;
import com.ralreno.oncon.activity.publicaccount.MyPublicAccountListActivity;

/**
 * 公众号点击.
 */

public final class OrganizationPublicAccountClickListener implements
        View.OnClickListener {
    private OrganizationActivity activity;

    public OrganizationPublicAccountClickListener(
            OrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View c) {
        Toast.makeText(activity, "公众号", Toast.LENGTH_LONG).show();
        // Reporting happens before navigation and uses the application context, so the event is
        // sent even if the activity is leaving.
        StatsReporter.report(activity.getApplicationContext(),
                EventIds.PUBLIC_ACCOUNT, null, null);
        Intent it2 = new Intent(activity, MyPublicAccountListActivity.class);
        activity.startActivity(it2);
        OrganizationActivity.getPopupMenu(activity).close(true);
    }
}
