/* Stand-in for org.linphone.core.LinphoneCoreException of the Linphone SIP library. */
package org.linphone.core;

public class LinphoneCoreException extends Exception {
	public LinphoneCoreException(String message) {
		super(message);
	}
}
