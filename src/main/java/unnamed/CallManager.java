package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.ralreno.oncon.app.sip.ui.AddressText;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneProxyConfig;

/**
 * 网络电话管理: 持有SIP核心, 负责呼出、接听、音频路由.
 * getDialer, getCallAcceptor and getAudioRouter all hand back the one manager.
 */
public final class CallManager {

	private static CallManager instance;

	private final Context context;
	private final LinphoneCore core;
	private Activity videoActivity;

	private CallManager(Context context) {
		this.context = context.getApplicationContext();
		this.core = new LinphoneCore();
	}

	/**
	 * Creates the core once and registers the SIP account of the logged-in user, if there is one.
	 */
	public static synchronized CallManager createAndStart(Context context) {
		if (instance == null) {
			instance = new CallManager(context);
			instance.registerAccount(UserSession.getInstance().sipUsername);
		}
		return instance;
	}

	/** Ends every call and drops the core; getInstance() throws afterwards. */
	public static synchronized void destroy() {
		if (instance != null) {
			instance.core.terminateAllCalls();
			instance.core.destroy();
			instance = null;
		}
	}

	/**
	 * @throws RuntimeException when the manager is not started, so callers can use it as a
	 *             readiness probe
	 */
	public static synchronized CallManager getInstance() {
		if (instance == null) {
			throw new RuntimeException("CallManager not instantiated yet");
		}
		return instance;
	}

	public static LinphoneCore getCore() {
		return getInstance().core;
	}

	public static synchronized LinphoneCore getCoreOrNull() {
		return instance == null ? null : instance.core;
	}

	public static LinphoneCore getCoreIfAvailable() {
		return getCoreOrNull();
	}

	public static boolean isInCall() {
		LinphoneCore lc = getCoreOrNull();
		return lc != null && lc.getCallsNb() > 0;
	}

	public static CallManager getDialer() {
		return getInstance();
	}

	public static CallManager getCallAcceptor() {
		return getInstance();
	}

	public static CallManager getAudioRouter() {
		return getInstance();
	}

	/** The call screen showing a voice call; detaching another screen keeps it. */
	public static synchronized void attachVideoActivity(Activity activity) {
		if (instance != null) {
			instance.videoActivity = activity;
		}
	}

	public static synchronized void detachVideoActivity(Activity activity) {
		if (instance != null && instance.videoActivity == activity) {
			instance.videoActivity = null;
		}
	}

	private void registerAccount(String sipUsername) {
		if (AppUtils.isBlank(sipUsername)) {
			return;
		}
		try {
			LinphoneProxyConfig cfg = core.createProxyConfig(sipUsername, null, null, true);
			core.addProxyConfig(cfg);
			core.setDefaultProxyConfig(cfg);
		} catch (LinphoneCoreException e) {
			android.util.Log.e("com.ralreno.rhtx", e.getMessage(), e);
		}
	}

	// ---- dialing

	/** Same as startCall: the address text is the number, with or without a "9" prefix. */
	public void dialAddress(AddressText address, boolean videoEnabled) throws LinphoneCoreException {
		startCall(address, videoEnabled);
	}

	public LinphoneCall startCall(AddressText address, boolean videoEnabled) throws LinphoneCoreException {
		String to = address.getText().toString().trim();
		LinphoneCallParams params = core.createDefaultCallParameters();
		params.setVideoEnabled(videoEnabled);
		if (!org.linphone.LinphoneUtils.isHightBandwidthConnection(context)) {
			params.enableLowBandwidth(true);
		}
		return core.inviteAddressWithParams(core.interpretUrl(to), params);
	}

	public LinphoneCall getCurrentCall() {
		return core.getCurrentCall();
	}

	// ---- answering

	public boolean acceptWithParams(LinphoneCall call, LinphoneCallParams params) {
		try {
			core.acceptCallWithParams(call, params);
			return true;
		} catch (LinphoneCoreException e) {
			android.util.Log.e("com.ralreno.rhtx", e.getMessage(), e);
			return false;
		}
	}

	/** Re-invites the current call with video on. */
	public void enableVideo() {
		updateVideo(true);
	}

	/** Re-invites the current call without video. */
	public void disableVideo() {
		updateVideo(false);
	}

	private void updateVideo(boolean enabled) {
		LinphoneCall call = core.getCurrentCall();
		if (call != null) {
			LinphoneCallParams params = call.getCurrentParamsCopy();
			params.setVideoEnabled(enabled);
			core.updateCall(call, params);
		}
	}

	// ---- audio

	public void muteMic(boolean mute) {
		core.muteMic(mute);
	}

	/** Voice-call volume as a fraction of its maximum. */
	public float getPlaybackGain() {
		AudioManager am = audioManager();
		int max = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		return max <= 0 ? 0f : (float) am.getStreamVolume(AudioManager.STREAM_VOICE_CALL) / max;
	}

	/** 0 while the microphone is muted, else 1. */
	public float getMicGain() {
		return core.isMicMuted() ? 0f : 1f;
	}

	public boolean isSpeakerRouted() {
		return core.isSpeakerEnabled();
	}

	public void routeToSpeaker() {
		route(true);
	}

	public void routeToEarpiece() {
		route(false);
	}

	private void route(boolean speaker) {
		core.enableSpeaker(speaker);
		audioManager().setSpeakerphoneOn(speaker);
	}

	private AudioManager audioManager() {
		return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}
}
