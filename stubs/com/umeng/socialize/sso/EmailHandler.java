// Stand-in for the Umeng social SDK's com.umeng.socialize.sso.EmailHandler (see UMSsoHandler).
package com.umeng.socialize.sso;

public class EmailHandler extends UMSsoHandler {
	public EmailHandler() {
		super(0x5102);
	}
}
