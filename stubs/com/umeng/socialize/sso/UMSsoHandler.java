// Stand-in for the Umeng social SDK's com.umeng.socialize.sso.UMSsoHandler: a platform handler
// known by the activity request code of its sign-in screen. No sign-in service is here, so no such
// screen is ever started and authorizeCallBack has nothing to complete.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
	private final int requestCode;
	private boolean added;

	protected UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	public int getRequestCode() {
		return requestCode;
	}

	/** Adds this platform to the share SDK, which is not there: it is only marked as added. */
	public void addToSocialSDK() {
		added = true;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
