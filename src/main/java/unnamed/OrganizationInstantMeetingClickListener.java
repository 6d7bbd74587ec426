/*
 * Handles the meeting menu item. It shows a toast, starts the instant meeting screen with a launch
 * extra and then closes the activity's popup menu.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ralreno.oncon.activity.OrganizationActivity;
import com.ralreno.oncon.app.cnf.ui.InstantMeetingActivity;

/**
 * 发起会议.
 *
 */
public final class OrganizationInstantMeetingClickListener implements
        View.OnClickListener {
    private OrganizationActivity activity;

    public OrganizationInstantMeetingClickListener(
            OrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View c) {
        Toast.makeText(activity, "发起会议", Toast.LENGTH_LONG).show();
        Intent it = new Intent(activity, InstantMeetingActivity.class);
        // The integer extra "launch" is set to 5. The receiving screen must read it as an int
        // under the same key.
        it.putExtra("launch", 5);
        activity.startActivity(it);
        OrganizationActivity.getPopupMenu(activity).close(true);
    }
}
