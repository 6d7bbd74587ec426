package com.ralreno.oncon.api.core.im.manager;

import android.content.Context;

import com.ralreno.oncon.api.core.im.network.NetInterface;

/**
 * 各Manager的公共部分：上下文与服务端接口
 */
public class BaseManager {
	protected Context mContext;
	protected NetInterface mNetInterface;

	public void init(Context context) {
		mContext = context;
		mNetInterface = new NetInterface();
	}
}
