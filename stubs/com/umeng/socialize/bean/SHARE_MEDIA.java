// Stand-in for the Umeng social SDK's platform enum com.umeng.socialize.bean.SHARE_MEDIA: the
// platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, TENCENT, QQ, WEIXIN, WEIXIN_CIRCLE, EMAIL, SMS, FACEBOOK, TWITTER
}
