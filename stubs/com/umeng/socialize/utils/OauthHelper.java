// Stand-in for the Umeng social SDK's com.umeng.socialize.utils.OauthHelper. No sign-in service is
// here, so no platform is ever authenticated.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {
	private OauthHelper() {
	}

	public static boolean isAuthenticatedAndTokenNotExpired(Context context, SHARE_MEDIA platform) {
		return false;
	}

	/** Removes a stored sign-in; there is none. */
	public static void remove(Context context, SHARE_MEDIA platform) {
	}
}
