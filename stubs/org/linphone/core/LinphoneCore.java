/*
 * Stand-in for org.linphone.core.LinphoneCore, the core of the Linphone SIP engine. It is a plain
 * in-process engine with no network and no media: an invited call goes OutgoingInit,
 * OutgoingProgress, OutgoingRinging, Connected, StreamsRunning (the far end answers at once);
 * receiveCall() lets the far end ring this core (IncomingReceived) for acceptCall; terminateCall
 * ends a call with CallEnd, then Released. Accounts register without a server. State changes after
 * the first are delivered one by one through the Looper of the thread that made the core.
 */
package org.linphone.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LinphoneCore {

	public enum RegistrationState {
		RegistrationNone, RegistrationProgress, RegistrationOk, RegistrationCleared, RegistrationFailed
	}

	private final Handler handler;
	private final List<LinphoneCoreListener> listeners = new CopyOnWriteArrayList<LinphoneCoreListener>();
	private final List<LinphoneCall> calls = new ArrayList<LinphoneCall>();
	private final List<LinphoneProxyConfig> proxies = new ArrayList<LinphoneProxyConfig>();
	private LinphoneProxyConfig defaultProxy;
	private boolean speakerEnabled, micMuted;
	private boolean videoCapture = true, videoDisplay = true;
	private int videoDevice, deviceRotation;
	private Object videoWindow, previewWindow;

	public LinphoneCore() {
		Looper looper = Looper.myLooper();
		handler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	public void addListener(LinphoneCoreListener listener) {
		listeners.add(listener);
	}

	public void removeListener(LinphoneCoreListener listener) {
		listeners.remove(listener);
	}

	// ---- accounts

	public LinphoneProxyConfig createProxyConfig(String identity, String proxy, String route,
			boolean enableRegister) throws LinphoneCoreException {
		return new LinphoneProxyConfig(LinphoneAddress.parse(identity, "localhost"), proxy, enableRegister);
	}

	/** A registering account goes to RegistrationProgress now and to RegistrationOk next. */
	public void addProxyConfig(final LinphoneProxyConfig cfg) throws LinphoneCoreException {
		proxies.add(cfg);
		if (cfg.registerEnabled) {
			cfg.state = RegistrationState.RegistrationProgress;
			handler.post(new Runnable() {
				public void run() {
					if (proxies.contains(cfg)) {
						cfg.state = RegistrationState.RegistrationOk;
					}
				}
			});
		}
	}

	public void setDefaultProxyConfig(LinphoneProxyConfig cfg) {
		defaultProxy = cfg;
	}

	public LinphoneProxyConfig getDefaultProxyConfig() {
		return defaultProxy;
	}

	public LinphoneProxyConfig[] getProxyConfigList() {
		return proxies.toArray(new LinphoneProxyConfig[proxies.size()]);
	}

	// ---- calls

	public LinphoneCallParams createDefaultCallParameters() {
		return new LinphoneCallParams(videoCapture && videoDisplay);
	}

	/** "sip:user@domain", "user@domain", or a bare user name on the default account's domain. */
	public LinphoneAddress interpretUrl(String url) throws LinphoneCoreException {
		return LinphoneAddress.parse(url, defaultProxy != null ? defaultProxy.identity.domain : "localhost");
	}

	public LinphoneCall invite(String url) throws LinphoneCoreException {
		return inviteAddressWithParams(interpretUrl(url), createDefaultCallParameters());
	}

	public LinphoneCall inviteAddressWithParams(LinphoneAddress to, LinphoneCallParams params)
			throws LinphoneCoreException {
		LinphoneCall call = new LinphoneCall(CallDirection.Outgoing, localAddress(), to,
				params.copy(), params.copy());
		calls.add(call);
		setState(call, LinphoneCall.State.OutgoingInit, "Starting outgoing call");
		next(call, LinphoneCall.State.OutgoingProgress, "Outgoing call in progress",
				LinphoneCall.State.OutgoingInit);
		return call;
	}

	/** The far end calls this core: the new call rings with IncomingReceived. */
	public LinphoneCall receiveCall(String fromUrl, boolean video) throws LinphoneCoreException {
		LinphoneCall call = new LinphoneCall(CallDirection.Incoming, localAddress(),
				interpretUrl(fromUrl), createDefaultCallParameters(), new LinphoneCallParams(video));
		calls.add(call);
		setState(call, LinphoneCall.State.IncomingReceived, "Incoming call");
		return call;
	}

	public void acceptCall(LinphoneCall call) throws LinphoneCoreException {
		acceptCallWithParams(call, createDefaultCallParameters());
	}

	/** Video runs only when both this side's params and the caller offer it. */
	public void acceptCallWithParams(LinphoneCall call, LinphoneCallParams params)
			throws LinphoneCoreException {
		if (call == null || call.state != LinphoneCall.State.IncomingReceived) {
			throw new LinphoneCoreException("No ringing call to accept");
		}
		LinphoneCallParams p = params.copy();
		p.setVideoEnabled(p.getVideoEnabled() && call.remoteParams.getVideoEnabled());
		call.currentParams = p;
		setState(call, LinphoneCall.State.Connected, "Connected");
		next(call, LinphoneCall.State.StreamsRunning, "Streams running", LinphoneCall.State.Connected);
	}

	/** Null params keep the call's current ones. */
	public int updateCall(LinphoneCall call, LinphoneCallParams params) {
		if (call == null || !calls.contains(call)) {
			return -1;
		}
		if (params != null) {
			call.currentParams = params.copy();
		}
		setState(call, LinphoneCall.State.CallUpdating, "Updating call");
		next(call, LinphoneCall.State.StreamsRunning, "Streams running", LinphoneCall.State.CallUpdating);
		return 0;
	}

	public void acceptCallUpdate(LinphoneCall call, LinphoneCallParams params) throws LinphoneCoreException {
		if (call == null || !calls.contains(call)) {
			throw new LinphoneCoreException("No such call");
		}
		LinphoneCallParams p = params.copy();
		p.setVideoEnabled(p.getVideoEnabled() && call.remoteParams.getVideoEnabled());
		call.currentParams = p;
		setState(call, LinphoneCall.State.StreamsRunning, "Streams running");
	}

	/** The far end's update waits for acceptCallUpdate; this engine holds nothing to answer it. */
	public void deferCallUpdate(LinphoneCall call) throws LinphoneCoreException {
		if (call == null || !calls.contains(call)) {
			throw new LinphoneCoreException("No such call");
		}
	}

	public void terminateCall(final LinphoneCall call) {
		if (call == null || !calls.remove(call)) {
			return;
		}
		setState(call, LinphoneCall.State.CallEnd, "Call terminated");
		next(call, LinphoneCall.State.Released, "Call released", LinphoneCall.State.CallEnd);
	}

	public void terminateAllCalls() {
		for (LinphoneCall call : getCalls()) {
			terminateCall(call);
		}
	}

	/** Ends the engine: its accounts go. */
	public void destroy() {
		proxies.clear();
		defaultProxy = null;
	}

	/** This engine holds no conferences. */
	public boolean isInConference() {
		return false;
	}

	public void terminateConference() {
	}

	/** The latest call still alive, ringing ones included. */
	public LinphoneCall getCurrentCall() {
		return calls.isEmpty() ? null : calls.get(calls.size() - 1);
	}

	public LinphoneCall[] getCalls() {
		return calls.toArray(new LinphoneCall[calls.size()]);
	}

	public int getCallsNb() {
		return calls.size();
	}

	// ---- audio and video settings (kept, no media)

	public void enableSpeaker(boolean enable) {
		speakerEnabled = enable;
	}

	public boolean isSpeakerEnabled() {
		return speakerEnabled;
	}

	public void muteMic(boolean mute) {
		micMuted = mute;
	}

	public boolean isMicMuted() {
		return micMuted;
	}

	public void enableVideo(boolean capture, boolean display) {
		videoCapture = capture;
		videoDisplay = display;
	}

	public int getVideoDevice() {
		return videoDevice;
	}

	public void setVideoDevice(int id) {
		videoDevice = id;
	}

	public void setVideoWindow(Object window) {
		videoWindow = window;
	}

	public void setPreviewWindow(Object window) {
		previewWindow = window;
	}

	public void setDeviceRotation(int rotation) {
		deviceRotation = rotation;
	}

	// ---- internals

	private LinphoneAddress localAddress() {
		return defaultProxy != null ? defaultProxy.identity : new LinphoneAddress("anonymous", "localhost");
	}

	private void setState(LinphoneCall call, LinphoneCall.State state, String message) {
		call.state = state;
		for (LinphoneCoreListener l : listeners) {
			if (l instanceof LinphoneCoreListener.LinphoneCallStateListener) {
				((LinphoneCoreListener.LinphoneCallStateListener) l).callState(this, call, state, message);
			}
		}
	}

	/** Moves the call on to state later, unless something else moved it away from 'from' first. */
	private void next(final LinphoneCall call, final LinphoneCall.State state, final String message,
			final LinphoneCall.State from) {
		handler.post(new Runnable() {
			public void run() {
				if (call.state != from) {
					return;
				}
				setState(call, state, message);
				if (state == LinphoneCall.State.OutgoingProgress) {
					next(call, LinphoneCall.State.OutgoingRinging, "Remote ringing", state);
				} else if (state == LinphoneCall.State.OutgoingRinging) {
					next(call, LinphoneCall.State.Connected, "Connected", state);
				} else if (state == LinphoneCall.State.Connected) {
					next(call, LinphoneCall.State.StreamsRunning, "Streams running", state);
				}
			}
		});
	}
}
