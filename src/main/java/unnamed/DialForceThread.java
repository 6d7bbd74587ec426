/*
 * First stage of a force dial. It shows the wait indicator, builds an AddressText holding the
 * number and contact name, and starts a DialForceCallThread, which dials with the force flag set.
 */
package unnamed;

import android.util.AttributeSet;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.sip.ui.AddressText;

final class DialForceThread extends Thread {
    final ContactActionHelper dialogHelper;
    private final String contactName;
    private final String number;

    DialForceThread(ContactActionHelper contactActionHelper, String phoneNumber, String name) {
        this.dialogHelper = contactActionHelper;
        this.number = phoneNumber;
        this.contactName = name;
    }

    @Override
    public final void run() {
        ((BaseActivity) this.dialogHelper.context).showProgress(R.string.wait, false);
        AddressText textView = new AddressText(this.dialogHelper.context, (AttributeSet) null);
        // A number that already starts with 9 is kept as it is, so 9123 stays 9123. Any other
        // number goes through normalizeMobileNumber, and unlike the prefix path no 9 is added in
        // front.
        textView.setText(this.number.startsWith("9") ? this.number : AppUtils.normalizeMobileNumber(this.number));
        textView.setContactName(this.contactName);
        new DialForceCallThread(this, textView).start();
    }
}
