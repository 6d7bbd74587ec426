// Stand-in for the Umeng social SDK's WeChat handler com.umeng.socialize.weixin.controller.UMWXHandler
// (see UMSsoHandler): holds the app id and whether it shares to the timeline.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	private final String appId;
	private boolean toCircle;

	public UMWXHandler(Context context, String appId) {
		super(0x5104);
		this.appId = appId;
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}
}
