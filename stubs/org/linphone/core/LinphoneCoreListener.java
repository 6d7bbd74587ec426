/*
 * Stand-in for org.linphone.core.LinphoneCoreListener of the Linphone SIP library: the listener
 * family a LinphoneCore notifies. Only the call-state listener is used.
 */
package org.linphone.core;

public interface LinphoneCoreListener {

	interface LinphoneCallStateListener extends LinphoneCoreListener {
		void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message);
	}
}
