/*
 * Popup button listener that dials the stored number straight through the helper, using the
 * helper's own context, and then closes the helper's confirmation popup.
 */
package unnamed;

import android.view.View;

final class ContactCallClickListener implements View.OnClickListener {
    private ContactActionHelper dialogHelper;
    private final String number;

    ContactCallClickListener(ContactActionHelper contactActionHelper, String phoneNumber) {
        this.dialogHelper = contactActionHelper;
        this.number = phoneNumber;
    }

    @Override
    public final void onClick(View v) {
        this.dialogHelper.dialNumber(this.dialogHelper.context, this.number);
        // The popup is dismissed only after dialNumber returns.
        this.dialogHelper.confirmPopup.dismiss();
    }
}
