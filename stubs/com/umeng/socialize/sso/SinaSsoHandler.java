// Stand-in for the Umeng social SDK's com.umeng.socialize.sso.SinaSsoHandler (see UMSsoHandler).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
	public SinaSsoHandler() {
		super(0x5101);
	}
}
