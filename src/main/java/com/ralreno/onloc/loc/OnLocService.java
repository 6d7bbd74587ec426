package com.ralreno.onloc.loc;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import java.text.SimpleDateFormat;

import unnamed.ApiResult;
import unnamed.AppUtils2;
import unnamed.ImApiClient;

/**
 * 定时定位服务：按服务端规则的间隔定位，并上报每次定位结果
 */
public class OnLocService extends Service {

	public static OnLocService instance;

	private LocaClient locClient;

	/** OnlocLocClient 的定时器每次广播 LOC_ACTION 时请求一次定位 */
	private final BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			locClient.requestLocation(false);
		}
	};

	private final LocListener uploader = new LocListener() {
		@Override
		public void onReceiveLocation(final LocationInfo info) {
			MyApplication app = MyApplication.getInstance();
			info.setAppVersion(AppUtils2.getVersionName(app));
			info.setAppStartupTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(app.startTime));
			app.appController.preferences.edit().putString("locationTime",
					AppUtils2.formatDateTimeSeconds("-", ":")).commit();
			new Thread() {
				@Override
				public void run() {
					new ImApiClient(OnLocService.this).uploadLocation(info);
				}
			}.start();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		locClient = new OnlocLocClient(this);
		locClient.onCreate();
		locClient.addLocListener(uploader, "upload");
		registerReceiver(alarmReceiver, new IntentFilter("LOC_ACTION"));
		new Thread() {
			@Override
			public void run() {
				ApiResult rs = new ImApiClient(OnLocService.this).getLocationRule();
				if (rs != null && rs.getResult() instanceof LocationRule) {
					locClient.setScanSpan(((LocationRule) rs.getResult()).getScanSpan());
					locClient.onStart();
				} else {
					Log.d("com.ralreno.cqyd", "没有定位规则，不启动定时定位");
				}
			}
		}.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(alarmReceiver);
		locClient.onStop();
		instance = null;
	}
}
