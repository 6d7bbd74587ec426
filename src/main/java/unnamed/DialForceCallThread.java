/*
 * Worker for the force dial. It calls dialAddress with the flag set to true, where the prefix and
 * direct workers pass false. It logs failures and always posts DialForceDoneThread to the UI
 * thread to hide the progress indicator.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.sip.ui.AddressText;

final class DialForceCallThread extends Thread {
    private final AddressText addressText;
    final DialForceThread parent;

    DialForceCallThread(DialForceThread dialForceThread, AddressText text) {
        this.parent = dialForceThread;
        this.addressText = text;
    }

    @Override
    public final void run() {
        try {
            CallManager.getDialer().dialAddress(this.addressText, true);
        } catch (Exception e) {
            Log.e("com.ralreno.rhtx", e.getMessage(), e);
        } finally {
            ((BaseActivity) this.parent.dialogHelper.context).runOnUiThread(new DialForceDoneThread(this));
        }
    }
}
