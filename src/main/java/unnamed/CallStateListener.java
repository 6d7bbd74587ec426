package unnamed;

import android.telephony.PhoneStateListener;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

/**
 * Listens to the phone's call state for the application.
 */
public final class CallStateListener extends PhoneStateListener {

	private final MyApplication application;

	public CallStateListener(MyApplication application) {
		this.application = application;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		Log.d(application.getPackageName(), "call state: " + state);
	}
}
