/*
 * Handles the deny button of the call update dialog: it logs the choice, then calls
 * acceptCallUpdate with false on the dialog's host activity.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.app.im.ui.VideoCallActivity;

import org.linphone.mediastream.Log;

public final class CallUpdateDenyListener implements View.OnClickListener {
    private VideoCallActivity.AcceptCallUpdateDialog activity;

    public CallUpdateDenyListener(VideoCallActivity.AcceptCallUpdateDialog acceptCallUpdateDialog) {
        this.activity = acceptCallUpdateDialog;
    }

    @Override
    public final void onClick(View view) {
        Log.d("Call Update Denied");
        // The cast requires the host to be a VideoCallActivity; a host of another type throws
        // ClassCastException.
        VideoCallActivity.acceptCallUpdate((VideoCallActivity) this.activity.getActivity(), false);
    }
}
