// Stand-in for the Umeng social SDK's com.umeng.socialize.controller.UMSocialService. The share and
// OAuth sign-in services are not available here: it keeps what the app sets, every share reports
// failure (SHARE_UNAVAILABLE, never 200) to the caller's listener, and every sign-in reports an
// error, so no user is ever signed in.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.SimpleShareContent;

public class UMSocialService {
	/** Status code handed to post listeners: the share service is unavailable (503). */
	public static final int SHARE_UNAVAILABLE = 503;

	private final SocializeEntity entity;
	private SocializeConfig config = new SocializeConfig();
	private SimpleShareContent shareMedia;
	private String shareContent;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setConfig(SocializeConfig config) {
		this.config = config;
	}

	public void setShareMedia(SimpleShareContent media) {
		shareMedia = media;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	/** Posts through the share service, which is not there: the listener gets the failure code. */
	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		listener.onComplete(platform, SHARE_UNAVAILABLE, entity);
	}

	/** As postShare, without the edit screen. */
	public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		postShare(context, platform, listener);
	}

	/** Sign-in is not available: the listener gets onError and never onComplete. */
	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		listener.onError(new SocializeException("sign-in with " + platform + " is not available"), platform);
	}
}
