/*
 * Runs the third registration step, where the user sets a nickname, a password and a head image,
 * and then moves on to contact sync. A click on the right title button sends the nickname and, if
 * its length passes, the password through separate ApiTaskRunner requests. Results come back as
 * messages to RegisterHandler: message 1 shows the failure dialog, 2 rebuilds the UserSession and
 * logs in again through ContactManager, 3 opens RegisterActivity4 and 4 shows a toast.
 * ContactManager reports status through onStatus, which turns it into one of these messages. The
 * back key and the left title button both open the cancel confirmation dialog.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import unnamed.ApiTaskRunner;
import unnamed.AppUtils;
import unnamed.BaseToastActivity;
import unnamed.CameraFileHelper;
import unnamed.ContactManager;
import unnamed.EventIds;
import unnamed.PhotoResultHandler;
import unnamed.RegisterCommitCallback;
import unnamed.RegisterImageCallback;
import unnamed.RegisterInfoCancelListener;
import unnamed.RegisterInfoDismissListener;
import unnamed.RegisterInfoDismissListener2;
import unnamed.RegisterLoginCallback;
import unnamed.RegisterTextWatcher;
import unnamed.StatsReporter;
import unnamed.UserSession;

public class RegisterActivity3 extends BaseActivity implements ContactManager.SyncCallback {
   
	public ImageView headView;
	private AlertDialog cancelDialog;
	AlertDialog failDialog;
	public String phoneNumber;
	public EditText nicknameEdit;
	private EditText passwordEdit;
	private CameraFileHelper imagePicker;
	public TitleView titleView;
	/**
	 * Declared as BaseToastActivity, but onCreate stores a ContactManager in it, and the casts in
	 * onCreate and RegisterHandler rely on it keeping that type.
	 */
	public BaseToastActivity contactManager;
	/**
	 * Both flags start true and are set true again when their request is sent. They are cleared
	 * through setSubmitting and setPasswordSubmitting, and other classes read them through the
	 * static accessors.
	 */
	private boolean submitting = true;
	private boolean passwordSubmitting = true;
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds the
	 * activity, so handleMessage runs on that thread.
	 */
	private RegisterHandler registerHandler = new RegisterHandler(this);

	public static Bitmap getHeadBitmap(RegisterActivity3 activity) {
		return null;
	}

	public static void setSubmitting(RegisterActivity3 activity, boolean submit) {
		activity.submitting = false;
	}
	public static void setPasswordSubmitting(RegisterActivity3 activity, boolean submit) {
		activity.passwordSubmitting = false;
	}

	public static boolean isPasswordSubmitting(RegisterActivity3 activity) {
		return activity.passwordSubmitting;
	}
	public static boolean isSubmitting(RegisterActivity3 activity) {
		return activity.submitting;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the layout is set and registered as this activity's callback further
		// down, so onStatus and onSyncResult receive its reports.
		contactManager = new ContactManager(this);
		setContentView(R.layout.register3);

		titleView = (TitleView) findViewById(R.id.title);
		titleView.getTitleTextView().setTextColor(Color.GRAY);
		nicknameEdit = (EditText) findViewById(R.id.nickname_ET);
		passwordEdit = (EditText) findViewById(R.id.password_ET);
		headView = (ImageView) findViewById(R.id.head_IV);

		failDialog = new AlertDialog.Builder(this).setMessage(R.string.modify_nickname_fail_memo)
		    .setPositiveButton(R.string.confirm, new RegisterInfoDismissListener(this)).create();

		imagePicker = new CameraFileHelper(this);
		imagePicker.setOnSelectListener(new RegisterImageCallback(this));

		cancelDialog = new AlertDialog.Builder(this).setMessage(R.string.last_reg_cancel_memo)
		    .setPositiveButton(R.string.confirm, new RegisterInfoCancelListener(this))
		    .setNegativeButton(R.string.cancel, new RegisterInfoDismissListener2(this)).create();

		// Read once here. It is sent with the nickname update and becomes the account when
		// RegisterHandler logs in again.
		phoneNumber = UserSession.getInstance().phoneNumber;

		((ContactManager) contactManager).setCallback(this);

		nicknameEdit.addTextChangedListener(new RegisterTextWatcher(this));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.common_title_TV_left:
			StatsReporter.onEvent(getApplicationContext(), EventIds.REGISTER3_BACK, null,null);
			showCancelDialog();
			break;

		case R.id.common_title_TV_right:
			StatsReporter.onEvent(getApplicationContext(), EventIds.REGISTER3_COMPLETE, null,null);
			
			// A blank or whitespace-only nickname sends nothing, not even the password.
			if (!AppUtils.isBlank(nicknameEdit.getText().toString().trim())) {
				MobclickAgent.onEvent(this,"oncon_register_additionalinfo");
				// 提交用户昵称和密码
				String nickName = nicknameEdit.getText().toString().trim();

				submitting = true;
				
				ApiTaskRunner runner = new ApiTaskRunner(this, new RegisterLoginCallback(this, nickName));
				
				// The nickname request starts before the password is checked. A password that
				// fails the length test therefore skips only the password request, and the
				// nickname update still goes out.
				runner.updateNickname(phoneNumber, nickName);
				
				String password = passwordEdit.getText().toString().trim();
				// Accepted range is 6 to 20 as measured by AppUtils.getUtf8Length. A value of 5
				// gives the too-short toast, 21 gives the too-long toast, and 6 or 20 is sent.
				if (AppUtils.getUtf8Length(password) < 6) {
					showToast(getString(R.string.newpwd)
							+ getString(R.string.str_length_not_less_than, 6));
				} else if (AppUtils.getUtf8Length(password) > 20){
					showToast(getString(R.string.newpwd)
							+ getString(R.string.str_length_not_more_than, 20));
				} else {
					passwordSubmitting = true;
					// A new runner with its own callback is used, so the password result is
					// handled apart from the nickname result.
					runner = new ApiTaskRunner(this, new RegisterCommitCallback(
							this, password));
					runner.updatePassword(UserSession.getInstance().userName, UserSession.getInstance().sessionToken,
							password, UserSession.getInstance().sessionKey);
				}
			}
			break;

		case R.id.head_IV:
			imagePicker.show();
			break;
		case R.id.info_btn:
			startActivity(new Intent(this, ConsummationInfoActivity.class));		
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// These three request codes go to PhotoResultHandler together with headView. Any Throwable
		// is only logged, so a bad result cannot crash the activity.
		case 1001:
		case 1002:
		case 2002:
			try {
				PhotoResultHandler.getInstance(this).handleResult(requestCode, null, data,
				    headView);
			} catch (Throwable e) {
				Log.e("com.ralreno.cqyd", e.getMessage(), e);
			}
			break;
		default:
			break;
		}
		// Called for every request code, whether handled above or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsReporter.onPageStart(EventIds.REGISTER3_PAGE);
		StatsReporter.onEvent(getApplicationContext(), EventIds.REGISTER3_RESUME, null,null);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsReporter.onEvent(getApplicationContext(), EventIds.REGISTER3_PAUSE, null,null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public static RegisterHandler getHandler(RegisterActivity3 activity) {
		return activity.registerHandler;
	}

	/**
	 * Holds the activity weakly so that queued messages do not keep a finished activity alive. A
	 * message that arrives after the activity is collected is dropped.
	 */
	public static final class RegisterHandler extends Handler {
		private WeakReference<RegisterActivity3> activityRef;

		RegisterHandler(RegisterActivity3 activity) {
			activityRef = new WeakReference<RegisterActivity3>(activity);
		}

		@Override
		public final void handleMessage(Message msg) {
			RegisterActivity3 act = activityRef.get();
			if (act == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				try {
					// The isShowing check keeps repeated failures from showing the dialog twice.
					// An error while showing it is logged and ignored.
					if (!act.failDialog.isShowing()) act.failDialog.show();
				} catch (Exception e) {
					Log.e("com.ralreno.cqyd", e.getMessage(), e);

				}

				break;

			case 2:
				// 登录

				UserSession session = UserSession.getInstance();
				// The password is read before reset() and written back after it. The new login
				// therefore keeps the same password, while the account becomes phoneNumber and the
				// token and key are cleared.
				String oldPassword = session.password;
				session.reset();
				session.setAccount(act.phoneNumber);
				session.setPassword(oldPassword);
				session.setSessionToken(null);
				session.setSessionKey(null);

				ContactManager contactManager = (ContactManager) act.contactManager;
				contactManager.login(session, false,
				    30000);
				break;
			case 3:
				// onStatus sends this message when the status is "0".
				act.startActivity(new Intent(act, RegisterActivity4.class));
				break;
			case 4:
				String message = (String) msg.obj;
				// With a blank or missing message, the toast is the login string and the fail
				// string joined by one space.
				act.showToast(AppUtils.isBlank(message) ? act
				    .getString(R.string.login) + " " + act.getString(R.string.fail)
				    : message);

				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the confirmation dialog is shown instead of finishing.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			showCancelDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void showCancelDialog() {
		// The isShowing check stops the back key and the title button from stacking a second
		// dialog.
		if (!cancelDialog.isShowing()) {
			cancelDialog.show();
		}
	}

	@Override
	public final void onStatus(String type, String message) {
		
		// "0" opens the next step. "-1" maps to what 5, which handleMessage has no case for. Any
		// other status shows message as a toast.
		Message msg = Message.obtain();
		if ("0".equals(type)) {
			msg.what = 3;
		} else if ("-1".equals(type)) {
			msg.what = 5;
		} else {
			msg.what = 4;
			msg.obj = message;
		}

		registerHandler.sendMessage(msg);
	}

	@Override
	public final void onSyncResult(String accountType, String status,
	    String filesize, String filedir) {
	}
}
