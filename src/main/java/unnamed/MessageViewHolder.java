/*
 * Holds the title, subtitle and detail text views and the avatar image of one message row.
 */
package unnamed;

import android.widget.TextView;

import com.ralreno.oncon.widget.MsgRoundAngleImageView;

/*
 * Message View Holder
 */
final class MessageViewHolder {

    TextView titleView;
    TextView subtitleView;
    TextView detailView;
    MsgRoundAngleImageView avatarView;
}
