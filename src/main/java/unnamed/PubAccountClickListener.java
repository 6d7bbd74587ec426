/*
 * Opens the public-account page named by the owner's pubAccount, read at tap time.
 */
package unnamed;

import android.view.View;

final class PubAccountClickListener implements View.OnClickListener {
    private ImageTextMessageView owner;

    PubAccountClickListener(ImageTextMessageView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.actionHandler.openAccountPage(owner.pubAccount);
    }
}
