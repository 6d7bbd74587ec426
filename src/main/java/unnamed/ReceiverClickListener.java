/*
 * Dismisses the caller ID display when the view this is set on is clicked, by passing the receiver
 * given at construction to PhoneStateReceiver.dismissCallerId.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.receiver.PhoneStateReceiver;

/**
 * 来电显示页OnClickListener
 */
public final class ReceiverClickListener implements View.OnClickListener {
    private PhoneStateReceiver receiver;

    public ReceiverClickListener(PhoneStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onClick(View v) {
        PhoneStateReceiver.dismissCallerId(this.receiver);
    }
}
