package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.ralreno.cqyd.R;

import java.lang.ref.WeakReference;

import unnamed.ApiClient;
import unnamed.ApiResult;
import unnamed.AppUtils;
import unnamed.ContactApi;
import unnamed.FindPasswordCallback;

/**
 * 找回密码: a verification code goes to the account's mobile; with it the server sends a new
 * password.
 */
public class FindPasswordActivity extends BaseActivity {

	private EditText accountInput;
	private EditText codeInput;
	private final FindPasswordHandler handler = new FindPasswordHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password);
		accountInput = (EditText) findViewById(R.id.findpwd_account_ET);
		codeInput = (EditText) findViewById(R.id.findpwd_code_ET);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		final String account = accountInput.getText().toString().trim();
		int id = v.getId();
		if (id == R.id.common_title_TV_left) {
			finish();
		} else if (AppUtils.isBlank(account)) {
			showToastRes(R.string.find_pwd_numberempty);
		} else if (id == R.id.findpwd_sendcode_BT) {
			new ApiClient(this, new FindPasswordCallback(this)).sendValidationCode(account);
		} else if (id == R.id.findpwd_submit_BT) {
			final String code = codeInput.getText().toString().trim();
			if (AppUtils.isBlank(code)) {
				showToastRes(R.string.register2_code_empty);
				return;
			}
			showProgress(R.string.loading, false);
			new Thread() {
				@Override
				public void run() {
					String status = new ContactApi(FindPasswordActivity.this).findPassword(account, code);
					handler.obtainMessage(2, status).sendToTarget();
				}
			}.start();
		}
	}

	public static Handler getHandler(FindPasswordActivity activity) {
		return activity.handler;
	}

	/** 1: code request result (an ApiResult); 2: new password status ("0" sent). */
	static final class FindPasswordHandler extends Handler {
		private final WeakReference<FindPasswordActivity> activityRef;

		FindPasswordHandler(FindPasswordActivity activity) {
			activityRef = new WeakReference<FindPasswordActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			FindPasswordActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			if (msg.what == 1) {
				ApiResult result = (ApiResult) msg.obj;
				if (result != null && !"0".equals(result.code)) {
					activity.showToast(AppUtils.isBlank(result.message) ? activity.getString(R.string.send_verifycode_fail) : result.message);
				}
			} else if (msg.what == 2) {
				activity.hideProgress();
				activity.showToastRes("0".equals(msg.obj) ? R.string.findpwd_sent : R.string.fail);
			}
		}
	}
}
