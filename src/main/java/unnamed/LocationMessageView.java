/*
 * Renders a location chat message as one line of white, vertically centered text taken from the
 * first element that ExtendMsgParser.parseLocation returns for the message body. When that parse
 * gives nothing usable, a fixed error string resource is shown instead.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;

/**
 * 定位消息体
 */
public final class LocationMessageView extends LinearLayout {

    private TextView attrView;

    public LocationMessageView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.message_location, this);
        attrView = (TextView) findViewById(R.id.message_location_attr);
    }

    public final void setLocationMessage(SIXmppMessage sixmppmessage) {
        setGravity(Gravity.CENTER_VERTICAL);
        attrView.setTextColor(Color.WHITE);
        String contentPaseResult[] = ExtendMsgParser.parseLocation(sixmppmessage.textContent);
        // A null array and a null first element both fall back to the error string; sent and
        // received messages show the same first element.
        if (contentPaseResult != null && contentPaseResult[0] != null) {
            if (sixmppmessage.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE) {
                attrView.setText(contentPaseResult[0]);
            } else {
                attrView.setText(contentPaseResult[0]);
            }
        } else {
            attrView.setText(R.string.im_loc_error);
        }
    }

}
