/*
 * Shows a toast built from the activity's custom toast layout, filled with the given text and
 * shown for the given duration.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.sip.ui.IncomingCallActivity;

public final class ShowToastTask implements Runnable {
    private IncomingCallActivity activity;
    private final int duration;
    private final String message;

    public ShowToastTask(IncomingCallActivity callActivity, String text, int toastDuration) {
        this.activity = callActivity;
        this.message = text;
        this.duration = toastDuration;
    }

    @Override
    public final void run() {
        // toastRoot is looked up in the activity and passed as the parent for inflation, and the
        // message view is then found inside the inflated layout.
        View layout = this.activity.getLayoutInflater().inflate(R.layout.toast, (ViewGroup) this.activity.findViewById(R.id.toastRoot));
        ((TextView) layout.findViewById(R.id.toastMessage)).setText(this.message);
        // The application context is used rather than the activity itself.
        Toast toast = new Toast(this.activity.getApplicationContext());
        // The zero offsets keep the toast at the exact screen centre.
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The value goes straight to Toast, so it should be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast.setDuration(this.duration);
        toast.setView(layout);
        toast.show();
    }
}
