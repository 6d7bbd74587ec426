/*
 * Opens IMNewsDetailActivity for an article card tapped in chat. It passes the owner's parsed
 * fields as extras plus whether the message was sent by this user.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.IMNewsDetailActivity;

final class NewsDetailClickListener implements View.OnClickListener {
    private ImageTextMessageView owner;
    private final SIXmppMessage message;

    NewsDetailClickListener(ImageTextMessageView owner, SIXmppMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(owner.getContext(), IMNewsDetailActivity.class);
        // Fields are read from the owner at tap time, so they reflect its most recent bind rather
        // than the moment this listener was created.
        intent.putExtra("key_news_url", owner.detailUrl);
        intent.putExtra("key_news_title", owner.title);
        intent.putExtra("msgIdStr", owner.msgId);
        intent.putExtra("brief", owner.brief);
        intent.putExtra("author", owner.author);
        intent.putExtra("image_url", owner.imageUrl);
        intent.putExtra("isSend", message.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE);
        owner.getContext().startActivity(intent);
    }
}
