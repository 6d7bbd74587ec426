/*
 * Handles the frequent-contacts menu item. It shows a toast, opens the top-contact screen and then
 * closes the activity's popup menu.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ralreno.oncon.activity.OrganizationActivity;
import com.ralreno.oncon.activity.TopContactActivity;

/**
 * 发起常用联系人.
 */
public final class OrganizationContactsClickListener implements
        View.OnClickListener {
    private OrganizationActivity activity;

    public OrganizationContactsClickListener(OrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View c) {
        Toast.makeText(activity, "常用联系人", Toast.LENGTH_LONG).show();
        Intent it1 = new Intent(activity, TopContactActivity.class);
        activity.startActivity(it1);
        // The menu is closed only after startActivity returns, so if the launch throws, the menu
        // stays open.
        OrganizationActivity.getPopupMenu(activity).close(true);
    }
}
