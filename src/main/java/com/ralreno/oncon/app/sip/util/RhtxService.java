package com.ralreno.oncon.app.sip.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralreno.oncon.api.core.sip.data.CallInfo;
import com.ralreno.oncon.app.im.ui.VideoCallActivity;
import com.ralreno.oncon.app.sip.ui.IncallActivity;
import com.ralreno.oncon.app.sip.ui.IncomingCallActivity;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCall.State;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListener;

import unnamed.CallManager;

/**
 * 网络电话服务: 启动SIP核心, 来电时打开来电界面, 呼出时打开通话界面
 */
public class RhtxService extends Service implements LinphoneCoreListener.LinphoneCallStateListener {

	private static RhtxService instance;

	/** The current (or last) call: its type, and how it was ended. */
	public CallInfo callInfo = new CallInfo();

	public static RhtxService getInstance() {
		return instance;
	}

	public static boolean isReady() {
		return instance != null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		CallManager.createAndStart(this);
		CallManager.getCore().addListener(this);
		instance = this;
	}

	@Override
	public void onDestroy() {
		instance = null;
		LinphoneCore core = CallManager.getCoreOrNull();
		if (core != null) {
			core.removeListener(this);
		}
		CallManager.destroy();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Intercom calls ("1*" numbers) have their own screen; others open the call screens here. */
	@Override
	public void callState(LinphoneCore lc, LinphoneCall call, State state, String message) {
		if (call.getRemoteAddress().getUserName().startsWith("1*")) {
			return;
		}
		if (state == State.IncomingReceived) {
			newCallInfo(call.getRemoteParams().getVideoEnabled());
			startActivity(new Intent(this, IncomingCallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else if (state == State.OutgoingInit) {
			boolean video = call.getCurrentParamsCopy().getVideoEnabled();
			newCallInfo(video);
			Class<?> screen = video ? VideoCallActivity.class : IncallActivity.class;
			startActivity(new Intent(this, screen).putExtra("VideoEnabled", video)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	private void newCallInfo(boolean video) {
		callInfo = new CallInfo();
		callInfo.callType = video ? CallInfo.CallType.VIDEO : CallInfo.CallType.AUDIO;
	}
}
