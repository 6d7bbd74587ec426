package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

import unnamed.ApiClient;
import unnamed.ApiResult;
import unnamed.AppUtils;
import unnamed.ContactManager;
import unnamed.Register2BindResultListener;
import unnamed.Register2NoPasswordListener;
import unnamed.Register2NotifyPoster;
import unnamed.Register2PasswordListener;
import unnamed.Register2ResponsePoster;
import unnamed.Register2SubmitTask;
import unnamed.RegisterCancelListener;
import unnamed.RegisterCompleteRunnable;
import unnamed.RegisterDismissListener;
import unnamed.RegisterDismissListener2;
import unnamed.UserSession;

/**
 * 注册第二步: checks the SMS code sent to the mobile from step 1. A new number is registered
 * (or bound, for a third-party login, or replaces the bound number when isChangeMobile), then the
 * account logs in and goes on to step 3 (with a password to set) or step 4.
 */
public class RegisterActivity2 extends BaseActivity implements ContactManager.SyncCallback {

	/** Result of a code or bind request: a code and, for failures, a text. */
	public interface BindCallback {
		void onResult(String code, String result);
	}

	/** Hands the activity to work posted from other threads. */
	public static final class Holder {
		private final RegisterActivity2 activity;

		Holder(RegisterActivity2 activity) {
			this.activity = activity;
		}

		public static RegisterActivity2 getActivity(Holder holder) {
			return holder.activity;
		}
	}

	public String countryCode;
	public String mobile;
	public String password;
	public boolean withPassword;
	public boolean confirmed;
	private boolean isChangeMobile;
	private boolean thirdParty;
	private EditText codeInput;
	private ContactManager contactManager;
	private final Register2Handler handler = new Register2Handler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register2);
		// step 1 passes the code as shown ("+86"); the server and the session use "0086"
		String shownCode = AppUtils.nullToEmpty(getIntent().getStringExtra("coutryCode"));
		countryCode = shownCode.replace("+", "00");
		mobile = AppUtils.nullToEmpty(getIntent().getStringExtra("mobile"));
		isChangeMobile = getIntent().getBooleanExtra("isChangeMobile", false);
		thirdParty = getIntent().getBooleanExtra("third_party", false);
		contactManager = new ContactManager(this);
		contactManager.setCallback(this);
		codeInput = (EditText) findViewById(R.id.register2_code_ET);
		((TextView) findViewById(R.id.register2_tip_TV)).setText(getString(R.string.we_will_send_verifycode_to, shownCode, mobile));
	}

	/** The number the server knows: the country code leads unless it is China's. */
	private String fullMobile() {
		return "0086".equals(countryCode) ? mobile : countryCode + mobile;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.common_title_TV_left) {
			new AlertDialog.Builder(this).setMessage(R.string.register2_cancel_confirm)
					.setPositiveButton(R.string.confirm, new RegisterCancelListener(this))
					.setNegativeButton(R.string.cancel, new RegisterDismissListener(this)).show();
		} else if (id == R.id.register2_resend_TV) {
			new ApiClient(this, new Register2ResponsePoster(this)).sendValidationCode(fullMobile());
		} else if (id == R.id.register2_next_BT) {
			String code = codeInput.getText().toString().trim();
			if (AppUtils.isBlank(code)) {
				showToastRes(R.string.register2_code_empty);
			} else if (isChangeMobile) {
				new Thread(new Register2SubmitTask(this, code)).start();
			} else if (thirdParty) {
				new ApiClient(this, new Register2BindResultListener(this)).registerByMobile(fullMobile(), code);
			} else {
				new ApiClient(this, new Register2NotifyPoster(this)).registerByMobile(fullMobile(), code);
			}
		}
	}

	public final void showToast(int resId) {
		showToastRes(resId);
	}

	public static Handler getHandler(RegisterActivity2 activity) {
		return activity.handler;
	}

	/** Logs the confirmed number in with its password; onStatus carries on. */
	public static void getPasswd(RegisterActivity2 activity) {
		if (!activity.confirmed) {
			return;
		}
		UserSession session = UserSession.getInstance();
		session.setUsername(activity.mobile);
		session.setCountryCode(activity.countryCode);
		session.setPassword(AppUtils.nullToEmpty(activity.password));
		activity.contactManager.login(session, false, 30000);
	}

	/** 完成注册: step 3 when a password is to be set, step 4 otherwise. */
	public static void completeRegister(RegisterActivity2 activity) {
		Intent intent = new Intent(activity, activity.withPassword ? RegisterActivity3.class : RegisterActivity4.class);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public final void onStatus(String status, String message) {
		Message msg = Message.obtain();
		msg.what = "0".equals(status) || "-1".equals(status) ? 3 : 4;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	@Override
	public final void onSyncResult(String status, String sendNum, String filesize, String filedir) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		contactManager.release();
	}

	/**
	 * 3/4: login result; 6/7: code request failed; 9: registration result; 10: code sent again;
	 * 11: number changed; 12-16: change refused.
	 */
	static final class Register2Handler extends Handler {
		private final WeakReference<RegisterActivity2> activityRef;

		Register2Handler(RegisterActivity2 activity) {
			activityRef = new WeakReference<RegisterActivity2>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			RegisterActivity2 activity = activityRef.get();
			if (activity == null) {
				return;
			}
			ApiResult result = msg.obj instanceof ApiResult ? (ApiResult) msg.obj : null;
			switch (msg.what) {
			case 3:
				post(new RegisterCompleteRunnable(new Holder(activity)));
				break;
			case 4:
				String text = (String) msg.obj;
				activity.showToast(AppUtils.isBlank(text) ? activity.getString(R.string.login) + " " + activity.getString(R.string.fail) : text);
				break;
			case 6:
				activity.showToast(activity.getString(R.string.one_login_socket_exception));
				break;
			case 7:
				activity.showToast(activity.getString(R.string.onekey_register_fail));
				break;
			case 9:
				if (result != null && "0".equals(result.code)) {
					JSONObject json = (JSONObject) result.getResult();
					activity.password = json == null ? "" : json.optString("pwd", json.optString("password", ""));
					new AlertDialog.Builder(activity).setMessage(R.string.register2_set_password)
							.setPositiveButton(R.string.confirm, new Register2PasswordListener(activity))
							.setNegativeButton(R.string.cancel, new Register2NoPasswordListener(activity))
							.setCancelable(false).show();
				} else {
					activity.showToast(result == null || AppUtils.isBlank(result.message)
							? activity.getString(R.string.mobile_reg_fail) : result.message);
				}
				break;
			case 10:
				if (result != null && "0".equals(result.code)) {
					activity.showToast(activity.getString(R.string.we_will_send_verifycode_to, activity.countryCode, activity.mobile));
				} else {
					activity.showToast(R.string.send_verifycode_fail);
				}
				break;
			case 11:
				UserSession.getInstance().setMobile(activity.fullMobile());
				activity.showToast(R.string.mobile_bindandupdate_2);
				activity.finish();
				break;
			default:
				if (msg.what >= 12 && msg.what <= 16) {
					new AlertDialog.Builder(activity).setMessage(result == null || AppUtils.isBlank(result.message)
							? activity.getString(R.string.weibo_bind_fail) : result.message)
							.setPositiveButton(R.string.confirm, new RegisterDismissListener2(activity)).show();
				}
				break;
			}
		}
	}
}
