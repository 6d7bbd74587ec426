package unnamed;

import android.view.View;

/**
 * Dials a named contact through the two-argument dialContact, then closes the helper's dialog.
 */
final class ContactDialClickListener implements View.OnClickListener {
    private ContactActionHelper dialogHelper;
    private final String name;
    private final String number;

    ContactDialClickListener(ContactActionHelper contactActionHelper, String phoneNumber, String contactName) {
        this.dialogHelper = contactActionHelper;
        this.number = phoneNumber;
        this.name = contactName;
    }

    @Override
    public final void onClick(View v) {
        this.dialogHelper.dialContact(this.number, this.name);
        this.dialogHelper.dialog.dismiss();
    }
}
