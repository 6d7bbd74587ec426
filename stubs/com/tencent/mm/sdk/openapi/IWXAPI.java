// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
	boolean isWXAppInstalled();

	/** The API level of the installed WeChat app, 0 when none is installed. */
	int getWXAppSupportAPI();

	/** Hands the request to the WeChat app; false when it was not sent. */
	boolean sendReq(SendMessageToWX.Req req);
}
