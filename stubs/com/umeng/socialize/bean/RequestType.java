// Stand-in for the Umeng social SDK's com.umeng.socialize.bean.RequestType (share/sign-in service
// not available here; see UMSocialService).
package com.umeng.socialize.bean;

public enum RequestType {
	SOCIAL
}
