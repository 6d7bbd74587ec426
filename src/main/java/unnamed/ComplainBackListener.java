/*
 * Click listener that forwards a tap to the complaint activity's onBackPressed, so a tap runs the
 * same handling as the system back key.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.ComplainActivity;

public final class ComplainBackListener implements View.OnClickListener {
    private ComplainActivity activity;

    public ComplainBackListener(ComplainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onBackPressed();
    }
}
