/*
 * Shows a system notice in a chat; bind turns two kinds of extended message text into readable
 * descriptions and shows any other text unchanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;

public final class SystemMessageView extends LinearLayout {

    public SystemMessageView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.message_system, this);
        textView = (TextView) findViewById(R.id.message_system);
    }

    private TextView textView;

    public final void bind(SIXmppMessage message, ContactResolver resolver) {
        // Null text becomes empty, so the prefix checks below never throw.
        String text = message.textContent == null ? "" : message.textContent;
        // Group extended messages are checked first; text that matches neither prefix is shown as
        // is.
        if (text.startsWith("m1_chatroom_msg@@@ralreno-oncon@@@v1.0")) {
            text = ImMessageUtils.describeGroupExtend(message, resolver);
        } else if (text.startsWith("m1_extend_msg@@@ralreno-oncon@@@v1.0")) {
            text = ImMessageUtils.describeExtendMessage(message, resolver);
        }

        textView.setText(text);
    }
}
