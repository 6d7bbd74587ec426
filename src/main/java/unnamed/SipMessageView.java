/*
 * Shows a call notice in a chat as two head images around a type icon, with a line of text. bind
 * places the sender's head and the user's own bitmap according to the message direction. It then
 * picks a missed or normal icon and text by comparing the message text with
 * ExtendMsgParser.missedSipContent.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppMessage.SourceType;
import com.ralreno.oncon.widget.HeadImageView;

public final class SipMessageView extends LinearLayout {

    public SipMessageView(Context context) {
        super(context);

        LayoutInflater.from(getContext()).inflate(R.layout.message_sip, this);
        msgText = (TextView) findViewById(R.id.message_sip_msg);
        fromHead = (HeadImageView) findViewById(R.id.message_sip_from);
        typeIcon = (ImageView) findViewById(R.id.message_sip_type);
        toHead = (HeadImageView) findViewById(R.id.message_sip_to);
    }

    private TextView msgText;

    private HeadImageView fromHead;

    private HeadImageView toHead;

    private ImageView typeIcon;

    public final void bind(SIXmppMessage message, Bitmap selfBitmap) {
        if (message.sourceType == SourceType.RECEIVE_MESSAGE) {
            fromHead.setHeadImage(message.from);
            // Without a bitmap for the user, a default drawable is shown in its place.
            if (selfBitmap == null) {
                toHead.setImageResource(R.drawable.qmen);
            } else {
                toHead.setImageBitmap(selfBitmap);
            }
        } else {
            if (selfBitmap == null) {
                fromHead.setImageResource(R.drawable.qmen);
            } else {
                fromHead.setImageBitmap(selfBitmap);
            }
            // For sent messages the other head still comes from message.from.
            toHead.setHeadImage(message.from);
        }
        // The constant is the receiver, so a null message text falls to the normal call branch.
        if (ExtendMsgParser.missedSipContent.equals(message.textContent)) {
            typeIcon.setImageResource(R.drawable.ic_im_missed_sip);
            msgText.setText(R.string.missed_sip_msg_info);
        } else {
            typeIcon.setImageResource(R.drawable.ic_im_sip);
            msgText.setText(R.string.sip_msg_info);
        }
    }
}
