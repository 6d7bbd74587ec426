/*
 * Renders an article card carried inside a chat message: an image, title, brief and an optional
 * author row. bind parses the message text into key/value extras and copies them into
 * package-visible fields. NewsDetailClickListener and PubAccountClickListener read those fields
 * when tapped, so a click always sees the values from the most recent bind. bind also records the
 * list position that setOnLongClickListener tags onto the content bubble; call it first so the tag
 * is current.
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

public final class ImageTextMessageView extends LinearLayout {
    /**
     * List row index from the last bind, stored as a tag on the content layout for long-click
     * handlers.
     */
    private int position;

    /**
     * Package-visible so PubAccountClickListener can open the account page with it.
     */
    PublicAccountManager actionHandler;
    private ImageView imageView;
    private TextView titleView;
    private TextView briefView;
    private TextView authorView;
    private LinearLayout contentLayout, authorLayout, rootLayout;
    /**
     * Package-visible on purpose. The click listeners read these at click time rather than copying
     * them at bind.
     */
    String title, brief, author, detailUrl, pubAccount, msgId, imageUrl;

    public ImageTextMessageView(Context context) {
        super(context);

        LayoutInflater.from(getContext()).inflate(R.layout.message_imagetext, this);

        imageView = (ImageView) this.findViewById(R.id.image);
        titleView = (TextView) this.findViewById(R.id.title);
        briefView = (TextView) this.findViewById(R.id.brief);
        authorView = (TextView) this.findViewById(R.id.author);
        contentLayout = (LinearLayout) this.findViewById(R.id.content);
        authorLayout = (LinearLayout) this.findViewById(R.id.authorLL);
        rootLayout = (LinearLayout) this.findViewById(R.id.rootLL);
        // The card is fixed at three fifths of the screen width, e.g. 648px on a 1080px-wide
        // screen, with wrap-content height.
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(BaseActivity.screenWidth * 3 /5, LinearLayout.LayoutParams.WRAP_CONTENT));

        actionHandler = new PublicAccountManager(context);
    }

    public void bind(SIXmppMessage message, int position) {
        this.position = position;

        // Parsed outside the try, so a failure here propagates to the caller instead of being
        // swallowed. Every key missing from the map below falls back to an empty string.
        HashMap<String,String> params = OnconIMMessage.parseExtMsg(message.textContent);

        try {
            msgId = message.id;//init intent parms.

            title = params.containsKey("title") ? params.get("title") : "";
            titleView.setText(title);

            brief = params.containsKey("brief") ? params.get("brief") : "";
            briefView.setText(brief);

            pubAccount = params.containsKey("pub_account") ? params.get("pub_account") : "";

            author = params.containsKey("author") ? params.get("author") : "";
            // An empty author hides the whole author row. A non-empty author shows it and fills
            // the text.
            if ( TextUtils.isEmpty(author)) {
                authorLayout.setVisibility(GONE);
            } else {
                authorLayout.setVisibility(VISIBLE);
                authorView.setText(author);
            }

            detailUrl = params.containsKey("detail_url") ? params.get("detail_url") : "";
            imageUrl = params.containsKey("image_url") ? params.get("image_url") : "";

            // Outgoing cards use the outgoing bubble and right-align the author row; all others
            // use the incoming bubble and align left.
            if (message.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE) {
                contentLayout.setBackgroundResource(R.drawable.bg_msg_outgoing);
                authorLayout.setGravity(Gravity.RIGHT);
            } else {
                contentLayout.setBackgroundResource(R.drawable.bg_msg_incoming);
                authorLayout.setGravity(Gravity.LEFT);
            }

            //load image begin
            String tmpUrl = imageUrl;
            // The cache file is named picNewsDir + message id + file name, so the same image in
            // two messages is cached twice. An empty image URL gives an empty file name.
            String fileName = TextUtils.isEmpty(tmpUrl) ? "" : ImMessageUtils.getFileName(tmpUrl);
            // No callback is passed, so nothing reacts when loading finishes.
            NewsMessageView.loadImageWithCallback(fileName, tmpUrl
                    , StoragePaths.picNewsDir + msgId + fileName
                    , imageView,null);
            //load image end

            contentLayout.setOnClickListener(new NewsDetailClickListener(this, message));

            // A tap on the author row opens the account stored in pubAccount from the last bind.
            authorLayout.setOnClickListener(new PubAccountClickListener(this));
        } catch(Exception e) {
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener mOnLongClickListener) {
        // The listener goes on the content bubble, not on this view, and super is not called. The
        // position tag lets a shared listener tell which row was pressed.
        contentLayout.setTag(R.id.tag_position, position);
        contentLayout.setOnLongClickListener(mOnLongClickListener);
    }
}
