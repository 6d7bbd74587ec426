/* Stand-in for org.linphone.core.LinphoneAddress of the Linphone SIP library: a sip:user@domain address. */
package org.linphone.core;

public final class LinphoneAddress {
	private final String userName;
	final String domain;

	LinphoneAddress(String userName, String domain) {
		this.userName = userName;
		this.domain = domain;
	}

	/** Accepts "sip:user@domain", "user@domain" or a bare "user" (then on defaultDomain). */
	static LinphoneAddress parse(String uri, String defaultDomain) throws LinphoneCoreException {
		String s = uri == null ? "" : uri.trim();
		if (s.startsWith("sip:")) {
			s = s.substring(4);
		}
		int at = s.indexOf('@');
		String user = at < 0 ? s : s.substring(0, at);
		String domain = at < 0 ? defaultDomain : s.substring(at + 1);
		if (user.length() == 0) {
			throw new LinphoneCoreException("Bad SIP address: " + uri);
		}
		return new LinphoneAddress(user, domain);
	}

	public String getUserName() {
		return userName;
	}

	@Override
	public String toString() {
		return "sip:" + userName + "@" + domain;
	}
}
