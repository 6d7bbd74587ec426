/*
 * Opens the page of the public account shown on the owning name card when clicked, using the id
 * stored by its last bind.
 */
package unnamed;

import android.view.View;

/**
 * 公众账号名片点击响应
 */
final class NameCardClickListener implements View.OnClickListener {
    private PublicAccountNameCard owner;

    NameCardClickListener(PublicAccountNameCard own) {
        owner = own;
    }

    @Override
    public final void onClick(View v) {
        owner.actions.openAccountPage(owner.publicAccountId);
    }
}
