package com.ralreno.oncon.api.core.im.listener;

/**
 * 登录/注销结果回调
 */
public interface IMLoginoutListener {

	enum ERRORCODE {
		ACCOUNT_MISSINFO, NO_NETWORK, CONNECT_FAIL, ERROR
	}

	void onSuccess();

	void onError(ERRORCODE errorCode, String errorInfo);
}
