/*
 * Renders a shared-link card: an optional image, title, description and an optional source row.
 * bind parses the message text into key/value extras, fills the views and stores the link in the
 * package-visible linkUrl. LinkClickListener reads linkUrl when the content bubble is tapped. The
 * position saved by bind becomes the long-click tag, so bind should precede
 * setOnLongClickListener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;

import java.util.HashMap;

public final class LinkMessageView extends LinearLayout {
    private int position;
    private ImageView imageView;
    private TextView titleView;
    private TextView descView;
    private TextView sourceView;
    private LinearLayout contentLayout, sourceLayout, rootLayout;
    /**
     * Package-visible for LinkClickListener, which reads it on each tap.
     */
    String linkUrl;
    private String title, desc, source, msgId, imageUrl;

    public LinkMessageView(Context context) {
        super(context);

        LayoutInflater.from(getContext()).inflate(R.layout.message_link, this);

        imageView = (ImageView) this.findViewById(R.id.image);
        titleView = (TextView) this.findViewById(R.id.title);
        descView = (TextView) this.findViewById(R.id.desc);
        sourceView = (TextView) this.findViewById(R.id.source);
        contentLayout = (LinearLayout) this.findViewById(R.id.content);
        sourceLayout = (LinearLayout) this.findViewById(R.id.sourceLL);
        rootLayout = (LinearLayout) this.findViewById(R.id.rootLL);
        // Fixes the card at three fifths of the screen width, e.g. 648px when the screen is 1080px
        // wide.
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.screenWidth * 3 /5, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void bind(SIXmppMessage message, int position) {
        this.position = position;

        // Parsed before the try, so a failure here reaches the caller. Any key absent from the map
        // becomes an empty string below.
        HashMap<String,String> params = OnconIMMessage.parseExtMsg(message.textContent);

        try {
            msgId = message.id;//init intent parms.

            title = params.containsKey("title") ? params.get("title") : "";
            titleView.setText(title);

            desc = params.containsKey("desc") ? params.get("desc") : "";
            descView.setText(desc);

            source = params.containsKey("source") ? params.get("source") : "";
            // The source row is shown only when the extras carry a non-empty source.
            if ( TextUtils.isEmpty(source)) {
                sourceLayout.setVisibility(GONE);
            } else {
                sourceView.setText(source);
                sourceLayout.setVisibility(VISIBLE);
            }

            linkUrl = params.containsKey("link") ? params.get("link") : "";
            imageUrl = params.containsKey("img_url") ? params.get("img_url") : "";

            // The sender decides the bubble background and which side the source row aligns to.
            if (message.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE) {
                contentLayout.setBackgroundResource(R.drawable.bg_msg_outgoing);
                sourceLayout.setGravity(Gravity.RIGHT);
            } else {
                contentLayout.setBackgroundResource(R.drawable.bg_msg_incoming);
                sourceLayout.setGravity(Gravity.LEFT);
            }

            // Unlike the article card, loading is skipped when there is no image URL. The
            // ImageView then keeps whatever it already shows.
            if ( !TextUtils.isEmpty(imageUrl) ) {
                //load image begin
                String tmpUrl = imageUrl;
                String fileName = TextUtils.isEmpty(tmpUrl) ? "" : ImMessageUtils.getFileName(tmpUrl);
                // The cache file is named per message: picNewsDir + message id + file name taken
                // from the URL.
                NewsMessageView.loadImageWithCallback(fileName, tmpUrl
                        , StoragePaths.picNewsDir + msgId + fileName
                        , imageView, null);

            }


            contentLayout.setOnClickListener(new LinkClickListener(this));
        } catch(Exception e) {
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener mOnLongClickListener) {
        contentLayout.setTag(R.id.tag_position, position);
        contentLayout.setOnLongClickListener(mOnLongClickListener);
    }
}
