/*
 * Shows a public account's name and avatar inside a chat message and opens that account's page
 * when tapped. bind parses the message text as an extended message, stores the account id and
 * name, and fills the views. The click listener later reads the stored id and the manager through
 * package-visible fields. Call bind before setOnLongClickListener, since the long-click tag takes
 * the position stored by the last bind.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.publicaccount.widget.RoundHeadImageView;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;

import java.util.HashMap;

public final class PublicAccountNameCard extends LinearLayout {

    private LinearLayout container;

    private RoundHeadImageView headView;

    private TextView nameView;

    /**
     * Empty when the message has no account id; null until the first bind.
     */
    String publicAccountId;

    private String accountName;

    private int position;

    PublicAccountManager actions;

    public PublicAccountNameCard(Context context) {
        super(context);

        actions = new PublicAccountManager(context);
        
        LayoutInflater.from(getContext()).inflate(R.layout.message_publicaccount_namecard, this);

        headView = (RoundHeadImageView) findViewById(R.id.head);
        headView.setPlaceholder(R.drawable.head_publicaccount);
        
        nameView = (TextView) findViewById(R.id.name);
        container = (LinearLayout) findViewById(R.id.publicaccount_namecard_LL);

        // The card width is half the screen width with integer division: 1080 gives 540, and 1081
        // also gives 540.
        container.setLayoutParams(new LinearLayout.LayoutParams(
                (BaseActivity.screenWidth * 1 / 2), LayoutParams.WRAP_CONTENT));
        container.setOnClickListener(new NameCardClickListener(this));
        
    }

    public final void bind(SIXmppMessage message, int pos) {
        position = pos;
        String text = message.textContent;
        HashMap<String, String> map = OnconIMMessage.parseExtMsg(text);
        
        // Missing keys become empty strings rather than null.
        publicAccountId = map.containsKey("pubaccount_id") ? map.get("pubaccount_id") : "";
        accountName = map.containsKey("pubaccount_name") ? map.get("pubaccount_name") : "";
        
        nameView.setText(accountName);
        headView.loadImage(publicAccountId);
    }

    @Override
    public final void setOnLongClickListener(View.OnLongClickListener listener) {
        container.setTag(R.id.tag_position, position);
        container.setOnLongClickListener(listener);
    }
}
