package com.ralreno.oncon.api.core.im.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检查
 */
public class NetworkStatusCheck {
	private final Context mContext;

	public NetworkStatusCheck(Context context) {
		mContext = context;
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getManager(context).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean checkMobileNetStatus() {
		return isConnected(ConnectivityManager.TYPE_MOBILE);
	}

	public boolean checkWifiNetStatus() {
		return isConnected(ConnectivityManager.TYPE_WIFI);
	}

	private boolean isConnected(int type) {
		NetworkInfo info = getManager(mContext).getNetworkInfo(type);
		return info != null && info.isConnected();
	}

	private static ConnectivityManager getManager(Context context) {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
}
