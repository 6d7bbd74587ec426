/*
 * Lets the signed-in user submit a new nickname. The title's right button checks the network,
 * stores the typed text in the static nickname field and starts a ModifyNickTask on a background
 * thread. The task's result comes back to NickHandler, which runs on the main thread. On a "0"
 * code the handler saves the nickname under the session's mobile number, reports success and
 * returns to the main screen on the More route. On any other code it shows the server message or a
 * default failure text. Without a network the click posts message 2 instead, which opens a
 * non-cancelable dialog offering the wireless settings.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.ralreno.cqyd.R;

import java.lang.ref.WeakReference;

import unnamed.ActivityRoutes;
import unnamed.ApiResult;
import unnamed.AppUtils;
import unnamed.ContactManager;
import unnamed.DismissDialogListener4;
import unnamed.ModifyNickTask;
import unnamed.NetworkChecker;
import unnamed.NicknameDao;
import unnamed.OpenWirelessSettingsListener;
import unnamed.UserSession;

/**
 * 功能描述：修改昵称
 */
public class ModifyNickActivity extends BaseActivity {

	/**
	 * Static so the static NickHandler can save the submitted value when the reply arrives;
	 * onClick sets it before the request thread starts.
	 */
	private static String nickname = "";
	/**
	 * Rebuilt for the current user id in each onCreate and read statically by the handler.
	 */
	private static NicknameDao userStore;

	private EditText nicknameEdit;

	/**
	 * Created during activity construction on the main thread, so its messages are handled there.
	 */
	private NickHandler handler = new NickHandler(this);
	private NetworkChecker networkChecker;

	public static final class NickHandler extends Handler {

		private WeakReference<ModifyNickActivity> activityRef;

		/**
		 * Weak so a reply arriving after the activity is gone is dropped instead of keeping the
		 * activity alive.
		 */
		NickHandler(ModifyNickActivity act) {
			activityRef = new WeakReference<ModifyNickActivity>(act);
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			ModifyNickActivity act = activityRef.get();
			if (act == null) {
				return;
			}
			// Message 2 carries no object, so this is null there and is only dereferenced in case
			// 1.
			ApiResult result = (ApiResult)msg.obj;
			switch (msg.what) {
			case 1:
				if ("0".equalsIgnoreCase(result.code)) {
					userStore.saveNickname(AppUtils.nullToEmpty(UserSession
					.getInstance().mobile), nickname);

					act.hideProgress();
					act.showToastRes(R.string.my_modifynick_success);
					// The extra asks the main screen to switch to the More route before this page
					// finishes.
					Intent intent = AppUtils.getMainIntent(act);
					intent.putExtra(
							"ActivityWillSwitch",
							ActivityRoutes.Route.More);
					act.startActivity(intent);
					act.finish();
				} else {
					act.showToast(
							AppUtils.isBlank(result.message) 
							? act.getResources().getString(R.string.my_modifynick_fail)
							: result.message);
					act.hideProgress();
				}
				break;
			case 2:
				new AlertDialog.Builder(act)
				.setCancelable(false)
				.setTitle(
						act.getResources().getString(
								R.string.memo))
								.setMessage(
										act.getResources().getString(
												R.string.im_warning_network_check2))
												.setNegativeButton(
														act.getResources().getString(
																R.string.setting),
																new OpenWirelessSettingsListener(this, act))
																.setPositiveButton(
																		act.getResources().getString(
																				R.string.dialog_cancel),
																				new DismissDialogListener4(this))
																				.create().show();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ContactManager(this);
		setContentView(R.layout.activity_modify_nick);
		nicknameEdit = (EditText) findViewById(R.id.modifynick_ET_nick);
		userStore = new NicknameDao(
				UserSession.getInstance().userId);
		networkChecker = new NetworkChecker(this);
	}
	
	public static NickHandler getHandler(ModifyNickActivity act) {
		return act.handler;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			finish();
			break;
		case R.id.common_title_TV_right:
			if (networkChecker.isNetworkAvailable()) {
				nickname = nicknameEdit.getText().toString();
				// getText().toString() yields an empty string rather than null, so the empty check
				// is what stops blank submissions; text of spaces still passes.
				if (nickname == null || "".equals(nickname)) {
                    showToastRes(R.string.my_modifynick_fail_null);
                    return;
                }
				
				// 获取当前设置昵称的用户
				String name = AppUtils.nullToEmpty(UserSession.getInstance().mobile);
				
				// 显示提交进度框，进度框不可取消
				showProgress(R.string.commit_wait, false);
				
				// 启动线程，发起修改昵称请求
				new Thread(new ModifyNickTask(this, name, nickname)).start();
			} else {
				// Message 2 routes the offline case to the handler's network-settings dialog.
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
			}
			break;
		}
	}

}
