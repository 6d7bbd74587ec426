/*
 * Reacts to connectivity broadcasts for the IM connection. Once the IM core is initialised and a
 * user name is set, a restored network wakes the connection heartbeat, and a lost network reports
 * a status change through ConnectionManager.
 */
package com.ralreno.oncon.api.core.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.network.NetworkStatusCheck;
import com.ralreno.oncon.api.util.Log;

/**
 * 类说明：手机网络连接状态的监听器。
 */
public class NetworkManager extends BroadcastReceiver {
	
	public static final String TAG = NetworkManager.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		// Both guards drop the broadcast silently, so network changes before initialisation or
		// login do not touch the connection.
		if (!OnconIMCore.getInstance().hasInit()) {
			return ;
		}
		if (TextUtils.isEmpty(ConnectionManager.getInstance().getUsername())) {
			return ;
		}
		if (NetworkStatusCheck.isNetworkConnected(context)) {
			Log.d(Constants.LOG_TAG, "IMNetworkManager the network is turn on.........");
			ConnectionManager.getInstance().wakeupHeartBeat();
		} else {
			Log.d(Constants.LOG_TAG, "IMNetworkManager the network is cut off.........");
			ConnectionManager.notifyStatusChanged(1);
		}
	}

}
