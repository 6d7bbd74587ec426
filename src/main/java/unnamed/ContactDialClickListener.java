/*
 * Holds a name and number captured at construction; each click reuses them and never changes them.
 */
package unnamed;

import android.view.View;

/**
 * Dials a named contact through the helper's dial, then closes the helper's popup.
 */
final class ContactDialClickListener implements View.OnClickListener {
    private ContactActionHelper dialogHelper;
    private final String name;
    private final String number;

    /**
     * The arguments arrive as number then name.
     */
    ContactDialClickListener(ContactActionHelper contactActionHelper, String phoneNumber, String contactName) {
        this.dialogHelper = contactActionHelper;
        this.number = phoneNumber;
        this.name = contactName;
    }

    @Override
    public final void onClick(View v) {
        // dial takes the name first, the reverse of the constructor's order.
        this.dialogHelper.dial(this.name, this.number);
        this.dialogHelper.confirmPopup.dismiss();
    }
}
