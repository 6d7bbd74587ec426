/*
 * Dialog button listener that ends the call the core reports as current and then has the helper
 * start an intercom with the stored name, number and chat type. It does not cancel or dismiss the
 * dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

final class EndCallAndRedialListener implements DialogInterface.OnClickListener {
    private ContactActionHelper dialogHelper;
    private final Conversation.ChatType chatType;
    private final String name;
    private final String number;

    EndCallAndRedialListener(ContactActionHelper contactActionHelper, String phoneNumber, String contactName, Conversation.ChatType chatType) {
        this.dialogHelper = contactActionHelper;
        this.number = phoneNumber;
        this.name = contactName;
        this.chatType = chatType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // Termination comes first, so startIntercom runs only after the current call has been
        // asked to end.
        CallManager.getCore().terminateCall(CallManager.getCore().getCurrentCall());
        this.dialogHelper.startIntercom(this.name, this.number, this.chatType);
    }
}
