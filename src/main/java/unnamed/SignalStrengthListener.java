/*
 * Telephony callback registered by DeviceInfo.listenSignalStrength that copies each new GSM signal
 * strength into the static DeviceInfo.signalStrength.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

final class SignalStrengthListener extends PhoneStateListener {

	@Override
	public final void onSignalStrengthsChanged(SignalStrength signalStrength) {

		super.onSignalStrengthsChanged(signalStrength);
		DeviceInfo.signalStrength = signalStrength.getGsmSignalStrength();
	}
}
