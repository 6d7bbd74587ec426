/*
 * Shows a one-line intercom notice. Received messages show the resolved sender name followed by a
 * fixed suffix string; all other messages show a fixed initiation string.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.application.MyApplication;

public final class IntercomMessageView extends LinearLayout {
    private TextView nameView;

    public IntercomMessageView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.message_intercom, this);
        nameView = (TextView) this.findViewById(R.id.message_intercom_name);

    }

    /**
     * The ContactResolver maps the raw sender address to a display name; it is only consulted for
     * received messages.
     */
    public void bind(SIXmppMessage message, ContactResolver cr) {
        if (message.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE) {
            nameView.setText(cr.resolveName(message.from) + MyApplication.getInstance().getString(R.string.im_intercom_msg));
        } else {
            nameView.setText(R.string.im_intercom_init_msg);
        }
    }
}
