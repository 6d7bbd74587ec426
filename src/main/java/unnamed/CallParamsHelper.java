package unnamed;

import com.ralreno.oncon.application.MyApplication;

import org.linphone.LinphoneUtils;
import org.linphone.core.LinphoneCallParams;

/**
 * Fits call parameters to the connection: on a slow link the call asks for low bandwidth.
 */
final class CallParamsHelper {
	private static final CallParamsHelper INSTANCE = new CallParamsHelper();

	static CallParamsHelper getInstance() {
		return INSTANCE;
	}

	void applyVideoParams(LinphoneCallParams params) {
		params.enableLowBandwidth(!LinphoneUtils.isHightBandwidthConnection(MyApplication.getInstance()));
	}
}
