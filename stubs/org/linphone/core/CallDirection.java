/* Stand-in for org.linphone.core.CallDirection of the Linphone SIP library: which side placed a call. */
package org.linphone.core;

public enum CallDirection {
	Incoming, Outgoing
}
