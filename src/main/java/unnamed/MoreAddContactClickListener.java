/*
 * Logs an add-contact event with the stats reporter, opens the contact chooser, and then dismisses
 * the More screen's share dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.MoreActivity;
import com.ralreno.oncon.app.im.contact.ChooseContactActivity;

public final class MoreAddContactClickListener implements View.OnClickListener {
    private MoreActivity activity;

    public MoreAddContactClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        StatsReporter.onEvent(this.activity.getApplicationContext(), EventIds.ADD_CONTACT, null, null);
        Intent intent = new Intent(this.activity, ChooseContactActivity.class);
        this.activity.startActivity(intent);
        MoreActivity.getShareDialog(this.activity).dismiss();
    }
}
