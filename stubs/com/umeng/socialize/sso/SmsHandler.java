// Stand-in for the Umeng social SDK's com.umeng.socialize.sso.SmsHandler (see UMSsoHandler).
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
	public SmsHandler() {
		super(0x5103);
	}
}
