/* Stand-in for org.linphone.LinphoneUtils of the Linphone SIP app library: call and key helpers. */
package org.linphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LinphoneUtils {
	private LinphoneUtils() {
	}

	public static List<LinphoneCall> getLinphoneCalls(LinphoneCore lc) {
		return new ArrayList<LinphoneCall>(Arrays.asList(lc.getCalls()));
	}

	/** Answered and not yet ended; a null call is not established. */
	public static boolean isCallEstablished(LinphoneCall call) {
		if (call == null) {
			return false;
		}
		LinphoneCall.State s = call.getState();
		return s == LinphoneCall.State.Connected || s == LinphoneCall.State.StreamsRunning
				|| s == LinphoneCall.State.CallUpdating || s == LinphoneCall.State.CallUpdatedByRemote;
	}

	/** Connected by wifi or another non-mobile link, or by a mobile link faster than 2G. */
	public static boolean isHightBandwidthConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return true;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return false;
		default:
			return true;
		}
	}

	/** Without media there is no call volume to set, so volume keys are left to the system. */
	public static boolean onKeyVolumeAdjust(int keyCode) {
		return false;
	}

	/** Back sends the user to the home screen and leaves the call screen running. */
	public static boolean onKeyBackGoHome(Activity activity, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
			return false;
		}
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(home);
		return true;
	}
}
