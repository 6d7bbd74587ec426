/*
 * Makes a click on the back control behave like the system back key by calling the activity's
 * onBackPressed.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.PrivateConfigActivity;

public final class PrivateConfigBackClickListener implements
        View.OnClickListener {

    private PrivateConfigActivity activity;

    public PrivateConfigBackClickListener(PrivateConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }

}
