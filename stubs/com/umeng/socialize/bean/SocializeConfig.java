// Stand-in for the Umeng social SDK's com.umeng.socialize.bean.SocializeConfig: holds the settings
// the app makes and answers getSsoHandler for the handlers it set. No share service is behind it.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {
	private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();
	private final Map<SHARE_MEDIA, String> follows = new HashMap<SHARE_MEDIA, String>();
	private boolean simCheck = true;
	private boolean toast = true;

	public void enableSIMCheck(boolean enabled) {
		simCheck = enabled;
	}

	public void closeToast() {
		toast = false;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.getRequestCode(), handler);
	}

	/** The handler set for this activity request code, or null. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}

	public void addFollow(SHARE_MEDIA platform, String account) {
		follows.put(platform, account);
	}
}
