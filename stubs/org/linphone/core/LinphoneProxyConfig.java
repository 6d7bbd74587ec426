/*
 * Stand-in for org.linphone.core.LinphoneProxyConfig of the Linphone SIP library: a SIP account.
 * Registration has no server to reach: LinphoneCore moves it to RegistrationOk.
 */
package org.linphone.core;

public final class LinphoneProxyConfig {
	final LinphoneAddress identity;
	final String proxy;
	final boolean registerEnabled;
	LinphoneCore.RegistrationState state = LinphoneCore.RegistrationState.RegistrationNone;

	LinphoneProxyConfig(LinphoneAddress identity, String proxy, boolean registerEnabled) {
		this.identity = identity;
		this.proxy = proxy;
		this.registerEnabled = registerEnabled;
	}

	public LinphoneCore.RegistrationState getState() {
		return state;
	}

	public boolean isRegistered() {
		return state == LinphoneCore.RegistrationState.RegistrationOk;
	}
}
