/*
 * First stage of a prefixed dial. It shows the wait indicator, builds an address that always
 * begins with 9, and hands it with the contact name to a DialCallThread, which dials it.
 */
package unnamed;

import android.util.AttributeSet;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.sip.ui.AddressText;

final class DialPrefixThread extends Thread {
    final ContactActionHelper dialogHelper;
    private final String contactName;
    private final String number;

    DialPrefixThread(ContactActionHelper contactActionHelper, String phoneNumber, String name) {
        this.dialogHelper = contactActionHelper;
        this.number = phoneNumber;
        this.contactName = name;
    }

    @Override
    public final void run() {
        ((BaseActivity) this.dialogHelper.context).showProgress(R.string.wait, false);
        AddressText textView = new AddressText(this.dialogHelper.context, (AttributeSet) null);
        // The 9 is always prepended. A number that already starts with 9 is appended unchanged, so
        // 9123 becomes 99123, while any other number is normalised first and then follows the 9.
        StringBuilder sb = new StringBuilder("9");
        sb.append(this.number.startsWith("9") ? this.number : AppUtils.normalizeMobileNumber(this.number));
        textView.setText(sb.toString());
        textView.setContactName(this.contactName);
        new DialCallThread(this, textView).start();
    }
}
