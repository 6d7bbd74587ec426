/*
 * Dismisses the owning personal more-menu popup when its cancel button is clicked.
 */
package unnamed;

import android.view.View;

final class PersonalMoreMenuCancelListener implements View.OnClickListener {

    private PersonalMoreMenuPopup owner;

    PersonalMoreMenuCancelListener(PersonalMoreMenuPopup own) {
        owner = own;
    }

    @Override
    public final void onClick(View v) {
        owner.dismiss();
    }
}
