package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.lang.ref.WeakReference;

import unnamed.LockPatternStore;
import unnamed.SettingCancelListener;
import unnamed.SettingChoiceListener;
import unnamed.SettingCloudNameTask;
import unnamed.SettingConfirmListener;
import unnamed.SettingDialogCloseListener;
import unnamed.SettingDialogDismissListener;
import unnamed.SettingExitTask;
import unnamed.SettingLogoutTask;

/**
 * 设置: opens the settings screens; the exit button offers logout (back to login, user data
 * cleared) or exit (the app closes, the login kept).
 */
public class SettingActivity extends BaseActivity {

	public AlertDialog logoutDialog;
	public AlertDialog exitDialog;
	public TextView cloudNameView;
	private AlertDialog choiceDialog;
	private final ActionHandler handler = new ActionHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		cloudNameView = (TextView) findViewById(R.id.setting_cloud_name);
		logoutDialog = new AlertDialog.Builder(this).setMessage(R.string.setting_logout_confirm)
				.setPositiveButton(R.string.confirm, new SettingConfirmListener(this))
				.setNegativeButton(R.string.cancel, new SettingDialogCloseListener(this)).create();
		exitDialog = new AlertDialog.Builder(this).setMessage(R.string.dialog_message)
				.setPositiveButton(R.string.confirm, new SettingCancelListener(this))
				.setNegativeButton(R.string.cancel, new SettingDialogDismissListener(this)).create();
		choiceDialog = new AlertDialog.Builder(this)
				.setItems(new String[] { getString(R.string.setting_logout), getString(R.string.exit) }, new SettingChoiceListener(this)).create();
		new Thread(new SettingCloudNameTask(this)).start();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.common_title_TV_left) {
			finish();
		} else if (id == R.id.setting_account_safe) {
			startActivity(new Intent(this, AccountAndSafeActivity.class));
		} else if (id == R.id.setting_updpwd) {
			startActivity(new Intent(this, UpdPasswordActivity.class));
		} else if (id == R.id.setting_disturb) {
			startActivity(new Intent(this, DisturbOpenOrCloseSetActivity.class));
		} else if (id == R.id.setting_offmsg) {
			startActivity(new Intent(this, OffMsgNoticeActivity.class));
		} else if (id == R.id.setting_cloud_name) {
			// the cloud: contact sync, chat records and their retention, storage and backup
			startActivity(new Intent(this, PersonalContactSettingActivity.class));
		} else if (id == R.id.setting_recgoods) {
			startActivity(new Intent(this, SettingRecGoodsActivity.class));
		} else if (id == R.id.setting_about) {
			startActivity(new Intent(this, AboutActivity.class));
		} else if (id == R.id.setting_exit_btn) {
			choiceDialog.show();
		}
	}

	/** 清空手势密码信息: the next account sets its own lock. */
	public final void clearUserData() {
		new LockPatternStore(getApplicationContext()).clearPattern();
	}

	public final void hideProgressDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideProgress();
			}
		});
	}

	public static ActionHandler getHandler(SettingActivity activity) {
		return activity.handler;
	}

	/** 1: log out, 2: exit; each runs on its own thread behind the progress dialog. */
	public static final class ActionHandler extends Handler {
		private final WeakReference<SettingActivity> activityRef;

		ActionHandler(SettingActivity activity) {
			activityRef = new WeakReference<SettingActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SettingActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			activity.showProgress(R.string.exiting, false);
			if (msg.what == 1) {
				new Thread(new SettingLogoutTask(this, activity)).start();
			} else if (msg.what == 2) {
				new Thread(new SettingExitTask(this, activity)).start();
			}
		}
	}
}
