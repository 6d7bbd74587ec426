/*
 * Renders a call-record message as a bubble whose side is fixed at construction: received messages
 * inflate the left layout, and all others the right one. bindCall then sets the icon and text from
 * the message through ExtendMsgParser.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppMessage.SourceType;
import com.ralreno.oncon.api.core.sip.data.CallInfo;

public final class SipCallView extends LinearLayout {

    public SipCallView(Context context, SIXmppMessage message) {
        super(context);

        CallInfo callInfo = new CallInfo();
        callInfo.parseJsonString(message.textContent);

        if (SourceType.RECEIVE_MESSAGE == message.sourceType) {
            LayoutInflater.from(getContext()).inflate(R.layout.message_sipcall_left, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.message_sipcall_right, this);
        }

        callTypeIcon = (ImageView) findViewById(R.id.calltype);
        callDesc = (TextView) findViewById(R.id.calldesc);
    }

    private ImageView callTypeIcon;

    private TextView callDesc;

    /**
     * Any exception leaves the previous icon and text in place; a message of the other direction
     * still shows on the side chosen at construction.
     */
    public final void bindCall(SIXmppMessage message) {
        try {
            callTypeIcon.setImageResource(ExtendMsgParser.getCallIcon(message));
            callDesc.setText(ExtendMsgParser.getCallText(message));
        } catch (Exception e) {

        }
    }
}
