/*
 * When run, sets the status view obtained from the given MsgSendStatusView to GONE, so it also
 * stops taking layout space.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.widget.MsgSendStatusView;

public final class HideStatusViewTask implements Runnable {

    private MsgSendStatusView statusView;

    public HideStatusViewTask(MsgSendStatusView statusView) {
        this.statusView = statusView;
    }

    @Override
    public void run() {
        MsgSendStatusView.getStatusView(statusView).setVisibility(View.GONE);
    }
}
