/*
 * Opens SMSInviteActivity from the helper's context with the stored number in the "mobile" extra,
 * then dismisses the helper's confirmation popup.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.SMSInviteActivity;

final class PopupSmsInviteListener implements View.OnClickListener {
    private ContactActionHelper dialogHelper;
    private final String mobile;

    PopupSmsInviteListener(ContactActionHelper contactActionHelper, String mobileNumber) {
        this.dialogHelper = contactActionHelper;
        this.mobile = mobileNumber;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.dialogHelper.context, SMSInviteActivity.class);
        intent.putExtra("mobile", this.mobile);
        this.dialogHelper.context.startActivity(intent);
        // The popup closes after startActivity has been called, not before.
        this.dialogHelper.confirmPopup.dismiss();
    }
}
