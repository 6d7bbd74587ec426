/*
 * On click, records the MORE_MSG_CENTER statistics event, opens ContactMsgCenterActivity with the
 * "launch" extra set to 8, and then dismisses the activity's share dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.MoreActivity;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

public final class OpenMsgCenterClickListener implements View.OnClickListener {

    private MoreActivity activity;

    public OpenMsgCenterClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StatsReporter.logEvent(activity.getApplicationContext(), EventIds.MORE_MSG_CENTER, null, null);
        Intent intent = new Intent(activity, ContactMsgCenterActivity.class);
        intent.putExtra("launch", 8);
        activity.startActivity(intent);
        // The dialog is dismissed only after startActivity returns, so a throw there leaves it
        // open.
        MoreActivity.getShareDialog(activity).dismiss();
    }
}
