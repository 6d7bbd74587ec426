/*
 * Click listener that forwards each click to MsgSendStatusView.handleStatusClick with the status
 * view given at construction; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.widget.MsgSendStatusView;

public final class MsgSendStatusRetryListener implements View.OnClickListener {

    private MsgSendStatusView statusView;

    public MsgSendStatusRetryListener(MsgSendStatusView statusView) {
        this.statusView = statusView;
    }

    @Override
    public void onClick(View view) {
        MsgSendStatusView.handleStatusClick(statusView);
    }
}
