/*
 * Runs the fourth registration step, where the user either starts a contact sync or skips it, each
 * through a confirmation dialog. A broadcast receiver registered in onCreate listens for the sync
 * refresh action and forwards its "sync_result" extra to SyncResultHandler as message 1. The
 * handler shows a success or failure toast and then calls goToMain, which resets sessions, starts
 * the main screen and finishes this activity. The back key is swallowed, so leaving this step goes
 * through that path.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.ralreno.cqyd.R;

import java.lang.ref.WeakReference;

import unnamed.AppUtils;
import unnamed.ContactManager;
import unnamed.EventIds;
import unnamed.RegisterSyncCancelListener;
import unnamed.RegisterSyncContactsListener;
import unnamed.RegisterSyncDismissListener;
import unnamed.RegisterSyncDismissListener2;
import unnamed.StatsReporter;

public class RegisterActivity4 extends BaseActivity {
	/**
	 * Holds the activity weakly. SyncReceiver forwards each sync result here as message 1.
	 */
	private SyncResultHandler syncHandler = new SyncResultHandler(this);
	private AlertDialog readContactsDialog;
	private AlertDialog skipContactsDialog;
	private SyncReceiver syncReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ContactManager(this);
		setContentView(R.layout.register4);
		this.findViewById(R.id.syn);

		readContactsDialog = new AlertDialog.Builder(this).setMessage(R.string.read_contacts_memo)
		    .setPositiveButton(R.string.good, new RegisterSyncContactsListener(this))
		    .setNegativeButton(R.string.cancel, new RegisterSyncDismissListener(this)).create();

		skipContactsDialog = new AlertDialog.Builder(this).setMessage(R.string.skip_contacts_memo)
		    .setPositiveButton(R.string.skip, new RegisterSyncCancelListener(this))
		    .setNegativeButton(R.string.cancel, new RegisterSyncDismissListener2(this)).create();

		syncReceiver = new SyncReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralreno.cqyd.synentercontact.refresh");
		// Paired with the unregisterReceiver call in onDestroy. Android throws
		// IllegalArgumentException when unregistering a receiver that was never registered, so the
		// two calls must stay together.
		registerReceiver(syncReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsReporter.onPageStart(EventIds.REGISTER4_PAGE);
		StatsReporter.onEvent(getApplicationContext(), EventIds.REGISTER4_RESUME, null,null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsReporter.onEvent(getApplicationContext(), EventIds.REGISTER4_PAUSE, null,null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(syncReceiver);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.syn:
			StatsReporter.onEvent(getApplicationContext(), EventIds.REGISTER4_SYNC, null,null);
			// The isShowing check keeps a repeated tap from showing the dialog twice. The skip
			// dialog below uses the same guard.
			if (!readContactsDialog.isShowing()) {
				readContactsDialog.show();
			}
			break;
		case R.id.common_title_TV_right:
			StatsReporter.onEvent(getApplicationContext(), EventIds.REGISTER4_SKIP, null,null);
			if (!skipContactsDialog.isShowing()) {
				skipContactsDialog.show();
			}
			break;
		default:
			break;
		}
	}

	public static void goToMain(RegisterActivity4 activity) {
		// Sessions are reset and the startup task is run before the main screen starts. finish()
		// then removes this step, so back cannot return to it.
		AppUtils.resetSessions();
		AppUtils.runStartupTask();

		activity.startActivity(AppUtils.getMainIntent(activity));
		activity.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed, so the user must sync or skip. Every other key returns false without
		// calling super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Inner class, so it can reach the private syncHandler of the activity that registered it.
	 */
	final class SyncReceiver extends BroadcastReceiver {
		private RegisterActivity4 activity;

		SyncReceiver() {
			super();
			activity = RegisterActivity4.this;
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A missing extra gives null, which the handler treats the same as any result other
			// than "0".
			String resultText = intent.getStringExtra("sync_result");
			if (action.equals("com.ralreno.cqyd.synentercontact.refresh")) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = resultText;
				activity.syncHandler.sendMessage(msg);
			}
		}
	}

	static final class SyncResultHandler extends Handler {
		private WeakReference<RegisterActivity4> activityRef;

		SyncResultHandler(RegisterActivity4 activity) {
			activityRef = new WeakReference<RegisterActivity4>(activity);
		}

		@Override
		public final void handleMessage(Message msg) {
			RegisterActivity4 act = activityRef.get();
			if (act == null) {
				return;
			}
			switch (msg.what) {
			case 1:// 处理同步结果
				String content = (String) msg.obj;

				String toastMsg;
				// Only the exact string "0" counts as success; null, "1" or any other text gives
				// the fail wording. In either case goToMain follows the toast.
				if ("0".equals(content)) {
					toastMsg = String.format(act.getString(R.string.enterprise_sync_resulttip),
					    act.getString(R.string.success));
				} else {
					toastMsg = String.format(act.getString(R.string.enterprise_sync_resulttip),
					    act.getString(R.string.fail));
				}
				act.showToast(toastMsg);

				goToMain(act);
				break;
			default:
				break;
			}
		}
	}
}
