/*
 * First stage of a direct dial. It shows a wait indicator on the helper's activity, wraps the
 * number and contact name in an AddressText, and starts a DialDirectCallThread to dial it.
 */
package unnamed;

import android.util.AttributeSet;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.sip.ui.AddressText;

final class DialDirectThread extends Thread {
    final ContactActionHelper dialogHelper;
    private final String contactName;
    private final String number;

    DialDirectThread(ContactActionHelper contactActionHelper, String phoneNumber, String name) {
        this.dialogHelper = contactActionHelper;
        this.number = phoneNumber;
        this.contactName = name;
    }

    @Override
    public final void run() {
        ((BaseActivity) this.dialogHelper.context).showProgress(R.string.wait, false);
        AddressText textView = new AddressText(this.dialogHelper.context, (AttributeSet) null);
        // The number is used exactly as given, with no 9 prefix and no normalisation, unlike the
        // prefix and force variants.
        textView.setText(this.number);
        textView.setContactName(this.contactName);
        new DialDirectCallThread(this, textView).start();
    }
}
