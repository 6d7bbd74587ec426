/*
 * Handles the confirm click of the share panel. It reads the panel's text input and chosen target
 * at click time, then opens the contact message screen with the article fields as extras, starts a
 * ShareToWeiboThread that posts the share, or passes the panel's platform and content to
 * AppUtils.share. The article fields are fixed at construction. The panel is dismissed after every
 * click, including when no target is set.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

final class ShareOptionClickListener implements View.OnClickListener {

    /**
     * Package-visible so ShareToWeiboThread can reach the panel's context through this listener.
     */
    SharePanel dialog;
    private final String author;
    private final String brief;
    private final String detailUrl;
    private final String imageUrl;
    private final int launchType;
    private final String pubAccount;
    private final String title;



    ShareOptionClickListener(SharePanel panel, int launchType, String title, String brief, String imageUrl, String detailUrl, String pubAccount, String author) {
        dialog = panel;
        this.launchType = launchType;
        this.title = title;
        this.brief = brief;
        this.imageUrl = imageUrl;
        this.detailUrl = detailUrl;
        this.pubAccount = pubAccount;
        this.author = author;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        // Read before the target check; only the friend path uses this value, while the
        // friend-circle path reads the input again within the same click.
        String content = dialog.shareTextInput.getText().toString();
        if (dialog.shareTarget != null) {
            if (dialog.shareTarget == SharePanel.ShareTarget.SEND_FRIEND) {
                intent = new Intent(dialog.context, ContactMsgCenterActivity.class);
                // The launch type, article fields and typed text travel to the contact screen as
                // extras under these string keys, so the receiving screen must read the same keys.
                intent.putExtra("launch", launchType);
                intent.putExtra("title", title);
                intent.putExtra("brief", brief);
                intent.putExtra("image_url", imageUrl);
                intent.putExtra("detail_url", detailUrl);
                intent.putExtra("pub_account", pubAccount);
                intent.putExtra("author", author);
                intent.putExtra("share_text", content);
                dialog.context.startActivity(intent);
            } else {
                if (dialog.shareTarget == SharePanel.ShareTarget.SEND_FRIEND_CIRCLE) {
                    String s = dialog.shareTextInput.getText().toString();
                    (new ShareToWeiboThread(this, imageUrl, title, s, detailUrl)).start();
                } else {
                    // The third-party share is skipped when platform is null.
                    if (dialog.shareTarget == SharePanel.ShareTarget.SHARE_THIRD_PARTY && dialog.platform != null) {
                        // The cast requires the panel's context to be a BaseActivity; any other
                        // context type throws ClassCastException here.
                        AppUtils.share((BaseActivity) dialog.context, dialog.platform, dialog.shareContent);
                    }
                }
            }
        }
        // Dismissal happens after the intent or thread is started, and the thread keeps its own
        // reference to this listener, so closing the panel here does not stop the share.
        dialog.dismiss();
    }

}
