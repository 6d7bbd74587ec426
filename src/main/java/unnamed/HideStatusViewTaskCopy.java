/*
 * Runnable that sets the status view held by a MsgSendStatusView to GONE, removing it from sight
 * and from layout.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.widget.MsgSendStatusView;

public final class HideStatusViewTaskCopy implements Runnable {

    private MsgSendStatusView statusView;

    public HideStatusViewTaskCopy(MsgSendStatusView statusView) {
        this.statusView = statusView;
    }

    @Override
    public void run() {
        MsgSendStatusView.getStatusView(statusView).setVisibility(View.GONE);
    }
}
