/*
 * Forwards each click, whatever view was clicked, to MsgSendStatusView.handleStatusClick for the
 * stored status view, just as the retry listener does.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.widget.MsgSendStatusView;

public final class MsgSendStatusViewListener implements View.OnClickListener {

    private MsgSendStatusView statusView;

    public MsgSendStatusViewListener(MsgSendStatusView statusView) {
        this.statusView = statusView;
    }

    @Override
    public void onClick(View view) {
        MsgSendStatusView.handleStatusClick(statusView);
    }
}
