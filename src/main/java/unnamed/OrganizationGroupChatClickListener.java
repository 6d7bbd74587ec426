/*
 * Handles the group-chat menu item. It shows a toast, reports a statistics event, opens the group
 * list screen and then closes the activity's popup menu.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ralreno.oncon.activity.OrganizationActivity;
import com.ralreno.oncon.app.im.ui.IMGroupListActivity;

/**
 * 发起群聊点击.
 */
public final class OrganizationGroupChatClickListener implements
        View.OnClickListener {
    private OrganizationActivity activity;

    public OrganizationGroupChatClickListener(OrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View c) {
        Toast.makeText(activity, "发起群聊", Toast.LENGTH_LONG).show();
        // The event is reported before the screen change, using the application context and null
        // for both trailing arguments.
        StatsReporter.report(activity.getApplicationContext(),
                EventIds.GROUP_CHAT, null, null);
        Intent it1 = new Intent(activity, IMGroupListActivity.class);
        activity.startActivity(it1);
        OrganizationActivity.getPopupMenu(activity).close(true);
    }
}
