/*
 * Dialog button listener that cancels its dialog and then has the shared helper dial the stored
 * contact.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelAndRedialListener implements DialogInterface.OnClickListener {
    private ContactActionHelper dialogHelper;
    private final String name;
    private final String number;

    CancelAndRedialListener(ContactActionHelper contactActionHelper, String phoneNumber, String contactName) {
        this.dialogHelper = contactActionHelper;
        this.number = phoneNumber;
        this.name = contactName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
        // The constructor takes the number before the name, but dial takes the name first, so the
        // order here differs from the constructor's.
        this.dialogHelper.dial(this.name, this.number);
    }
}
