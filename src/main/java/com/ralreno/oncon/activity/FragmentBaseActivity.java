package com.ralreno.oncon.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;

import unnamed.AppUtils;
import unnamed.ExitAppReceiver2;
import unnamed.UserDataClearThread;

/**
 * Base of the fragment screens: the same exit handling as BaseActivity ("com.exit.app" finishes
 * the screen; once an exit is pending, a destroy clears the user data and restarts the app).
 */
public class FragmentBaseActivity extends FragmentActivity {
	private static boolean exitPending = false;

	private BroadcastReceiver exitReceiver;

	public static void markExitPending(boolean flag) {
		exitPending = flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		exitReceiver = new ExitAppReceiver2(this);
		registerReceiver(exitReceiver, new IntentFilter("com.exit.app"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (exitReceiver != null) {
			unregisterReceiver(exitReceiver);
		}
		if (exitPending) {
			new UserDataClearThread(this).start();
		}
	}

	public final void showToast(int resId) {
		AppUtils.makeResultToast(this, getString(resId), Gravity.CENTER, 0, 0, 0).show();
	}

	public final void showToastById(int resId) {
		showToast(resId);
	}
}
