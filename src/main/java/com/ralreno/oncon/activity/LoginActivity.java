/*
 * Runs the sign-in screen for both password and third-party (Sina Weibo, Tencent, QQ) logins. A
 * password login fills the shared UserSession singleton and hands it to a ContactManager
 * presenter. That presenter reports back through onStatus, which posts a message to loginHandler.
 * The handler's success cases start background services, forward launch extras to the main screen
 * and close this activity. Social logins go through the Umeng service: onComplete stores the
 * returned uid in preferences and starts an account lookup through ApiTaskRunner.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.service.NewRecommendAttentionService;
import com.ralreno.oncon.service.SyncPersonalContactService;
import com.ralreno.oncon.widget.EditableSpinner;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.StoragePaths;
import unnamed.ImMessageUtils;
import unnamed.ContactManager;
import unnamed.UserSession;
import unnamed.AccountRecord;
import unnamed.BaseToastActivity;
import unnamed.ApiTaskRunner;
import unnamed.AppUpdateChecker;
import unnamed.AppController;
import unnamed.ConfirmPopupWindow;
import unnamed.AppUtils;
import unnamed.StatsReporter;
import unnamed.Base64Codec;
import unnamed.LoginCipher;
import unnamed.EventIds;
import unnamed.LoginResultCallback;
import unnamed.LoginDialogOkListener;
import unnamed.ExitDialogDismissListener;
import unnamed.SinaLoginClickListener;
import unnamed.TencentLoginClickListener;
import unnamed.ShareRunnable;
import unnamed.LoginExitTask;

public class LoginActivity extends BaseActivity implements ContactManager.SyncCallback, SocializeListeners.UMAuthListener {
	/**
	 * Umeng social service built in onCreate with a Sina SSO handler; onActivityResult forwards
	 * authorization results to it, so it must exist before any result arrives.
	 */
	public UMSocialService socialService;
	/**
	 * Points at the process-wide UserSession singleton, which is fetched again before each use
	 * rather than held as private state.
	 */
	public UserSession loginInfo;
	private ArrayAdapter usernameAdapter;
	private BaseToastActivity presenter;
	private List<AccountRecord> accounts;
	private EditableSpinner usernameSpinner;
	private EditText passwordEdit;
	private TextView loginButton, countryCodeView;
	private RelativeLayout rootLayout;
	/**
	 * Null until the third-party button is first pressed; it is replaced each time that button
	 * opens a new popup.
	 */
	private ConfirmPopupWindow thirdPartyPopup;
	/**
	 * Descriptor passed to UMServiceFactory to pick the social service instance.
	 */
	private String platform = "android";

	/**
	 * Static accessor that lets code outside the class reach the current popup; it may return
	 * null.
	 */
	public static ConfirmPopupWindow getThirdPartyPopup(LoginActivity activity) {
		return activity.thirdPartyPopup;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().sharedHelper.register(LoginActivity.class);
		AppUpdateChecker.getInstance().checkUpdate();
		setContentView(R.layout.login);
		// The presenter has to exist before loadAccounts, which reads the saved account list from
		// it.
		presenter = new ContactManager(this);
		usernameAdapter = new ArrayAdapter(this, R.layout.editable_spinner_listitem);
		socialService = UMServiceFactory.getUMSocialService(platform, RequestType.SOCIAL);
		socialService.getConfig().setSsoHandler(new SinaSsoHandler());
		// Stops the Umeng SDK from showing its own toasts.
		socialService.getConfig().closeToast();
		rootLayout = (RelativeLayout) findViewById(R.id.root);
		// If the background bitmap cannot be decoded or applied, the error is only logged and the
		// layout keeps its default background.
		try {
			Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.bg_login);
			BitmapDrawable drawable = new BitmapDrawable(background);
			drawable.setTileModeX(Shader.TileMode.REPEAT);
			drawable.setDither(true);
			rootLayout.setBackgroundDrawable(drawable);
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		}
		loginButton = (TextView) findViewById(R.id.login_TV_Btn_login);
		countryCodeView = (TextView) findViewById(R.id.coutryTV);
		usernameSpinner = (EditableSpinner) findViewById(R.id.login_ES_username);
		passwordEdit = (EditText) findViewById(R.id.login_ET_password);
		// Runs after countryCodeView and usernameSpinner are bound, because loadAccounts writes
		// into both.
		loadAccounts();
		((ContactManager) presenter).setCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsReporter.report(EventIds.LOGIN_RESUME);
		StatsReporter.report(getApplicationContext(), EventIds.LOGIN_VIEW, null, null);
		// Credentials may arrive as intent extras. When both are non-blank, the screen fills them
		// in and clicks the login button, so onClick runs its normal checks and login path.
		String username = this.getIntent().getStringExtra("username");
		String password = this.getIntent().getStringExtra("password");
		if (!AppUtils.isBlank(username) && !AppUtils.isBlank(password)) {
			usernameSpinner.setInputText(username);
			passwordEdit.setText(password);
			loginButton.performClick();
		}
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that the next onResume reads the credentials from the
		// newest launch rather than the first.
		this.setIntent(intent);
	}

	/**
	 * Programmatic login that skips the form. It trims both values and calls the presenter with
	 * the same arguments as the button path.
	 */
	public final void login(String username, String password) {
		loginInfo = UserSession.getInstance();
		loginInfo.setUsername(username.trim());
		loginInfo.setPassword(password.trim());
		((ContactManager) presenter).login(loginInfo, true, 30000);
	}

	/**
	 * loginPlatform uses the same codes as StoragePaths.currentPlatform: "0" Sina, "1" Tencent, "5"
	 * QQ.
	 */
	private void thirdPartyLogin(String loginPlatform, String pcUserId) {
		new ApiTaskRunner(this, new LoginResultCallback(this)).authOAccount(loginPlatform, pcUserId);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the SSO handler registered for this request code finish an OAuth flow, if there is
		// one. After that, the switch handles the app's own request codes.
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		switch (requestCode) {
		// 3018 is the request code used when onClick opens CountryCodeActivity. The chosen code is
		// shown only when that activity returned RESULT_OK with a key_country_code extra.
		case 3018:
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras.containsKey("key_country_code")) {
					countryCodeView.setText(extras.getString("key_country_code"));
					StatsReporter.report(getApplicationContext(), EventIds.COUNTRY_CODE_SELECTED, null, extras.getString("key_country_code"));
				}
			}
			break;
		}
	}

	private void loadAccounts() {
		loginInfo = UserSession.getInstance();
		if (loginInfo != null) {
			// Shows the stored code in display form, where every "00" becomes "+"; for example
			// "0086" shows as "+86". onClick reverses this before logging in.
			countryCodeView.setText(loginInfo.getNationalNumber().replace("00", "+"));
		} else {
			countryCodeView.setText("+86");
		}
		accounts = ((ContactManager) presenter).getContactList();
		// Cleared before refilling, so repeated calls do not duplicate names; a null or empty list
		// leaves the dropdown empty.
		usernameAdapter.clear();
		if (accounts != null && accounts.size() > 0) {
			for (AccountRecord mobile : accounts) {
				usernameAdapter.add(mobile.username);
			}
		}
		usernameAdapter.notifyDataSetChanged();
		usernameSpinner.setListAdapter(usernameAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			// Releases the presenter when the screen is destroyed.
			presenter.release();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsReporter.report(getApplicationContext(), EventIds.LOGIN_PAUSE, null, null);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key opens an exit confirmation instead of leaving directly.
			new AlertDialog.Builder(this).setTitle(R.string.exit).setMessage(R.string.dialog_message).setPositiveButton(R.string.confirm, new LoginDialogOkListener(this)).setNegativeButton(R.string.cancel, new ExitDialogDismissListener(this)).show();
		}
		// Returns false for every key, including back, and never calls the superclass.
		return false;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_TV_Btn_login:
			StatsReporter.report(getApplicationContext(), EventIds.LOGIN_CLICK, null, null);
			// A username that is null, blank or only whitespace stops the login with a toast built
			// from two string resources; the password check that follows works the same way.
			if (AppUtils.isBlank(usernameSpinner.getInputText()) || (usernameSpinner.getInputText().trim().length() == 0)) {
				StringBuilder builder = new StringBuilder();
				builder.append(getString(R.string.please_enter));
				builder.append(getString(R.string.username_or_mobile));
				showToast(builder.toString());
				return;
			} else if (AppUtils.isBlank(passwordEdit.getText().toString()) || (passwordEdit.getText().toString().trim().length() == 0)) {
				StringBuilder builder = new StringBuilder();
				builder.append(getString(R.string.please_enter));
				builder.append(getString(R.string.password));
				showToast(builder.toString());
				return;
			} else {
				loginInfo = UserSession.getInstance();
				// Clears values left in the singleton from any earlier attempt before the form
				// values are written.
				loginInfo.reset();
				loginInfo.setUsername(usernameSpinner.getInputText());
				try {
					loginInfo.setPassword(Base64Codec.encode(LoginCipher.encrypt(passwordEdit.getText().toString().getBytes("UTF-8"))));
					// Converts the displayed prefix back to the stored form, for example "+86"
					// becomes "0086". Text without a leading "+" sets the national number to null.
					String text = countryCodeView.getText().toString();
					String nationCode = null;
					if (text.startsWith("+")) {
						nationCode = text.replace("+", "00");
					}
					loginInfo.setNationalNumber(nationCode);
				} catch (UnsupportedEncodingException e) {
					Log.e("com.ralreno.cqyd", e.getMessage(), e);
				}
				loginInfo.setPassword(passwordEdit.getText().toString());
				((ContactManager) presenter).login(loginInfo, true, 30000);
			}
			break;
		case R.id.login_Btn_register:
			StatsReporter.report(getApplicationContext(), EventIds.REGISTER_CLICK, null, null);
			MobclickAgent.onEvent(this, "oncon_register_click");
			startActivity(new Intent(this, RegisterActivity1.class));
			break;
		case R.id.login_TV_Btn_findpwd:
			StatsReporter.report(getApplicationContext(), EventIds.FIND_PASSWORD_CLICK, null, null);
			startActivity(new Intent(this, FindPasswordActivity.class));
			break;
		case R.id.coutryTV:
			startActivityForResult(new Intent(this, CountryCodeActivity.class), 3018);
			break;
		case R.id.login_TV_Btn_thirdparty:
			// Does nothing while a popup is already showing, so the user cannot stack several
			// popups.
			if (thirdPartyPopup != null && thirdPartyPopup.isShowing()) {
				return;
			}
			thirdPartyPopup = new ConfirmPopupWindow(this);
			thirdPartyPopup.addButton(R.string.login_with_weibo, new SinaLoginClickListener(this));
			thirdPartyPopup.addButton(R.string.login_with_tencent, new TencentLoginClickListener(this));
			thirdPartyPopup.showAtLocation(findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.sinaIV:
			if (ImMessageUtils.isNetworkAvailable(this)) {
				// Records the platform code in the static StoragePaths.currentPlatform before
				// authorization. The result comes back through onComplete, since this activity is
				// passed as the listener.
				StoragePaths.currentPlatform = "0";
				socialService.doOauthVerify(this, SHARE_MEDIA.SINA, this);
			} else {
				showToastRes(R.string.networktimeout);
			}
			break;

		case R.id.qqIV:
			if (ImMessageUtils.isNetworkAvailable(this)) {
				StoragePaths.currentPlatform = "1";
				socialService.doOauthVerify(this, SHARE_MEDIA.TENCENT, this);
			} else {
				showToastRes(R.string.networktimeout);
			}
			break;
		}
	}

	/**
	 * Receives the codes posted by onStatus: 1 for failure, 3 and 5 for success, plus 7 for exit.
	 */
	public LoginHandler loginHandler = new LoginHandler(this);

	public static final class LoginHandler extends Handler {
		/**
		 * Holds the activity weakly so that queued messages do not keep a destroyed screen in
		 * memory.
		 */
		private WeakReference<LoginActivity> activityRef;

		LoginHandler(LoginActivity activity) {
			activityRef = new WeakReference<LoginActivity>(activity);
		}

		public final void handleMessage(Message msg) {
			LoginActivity activity = activityRef.get();
			// Once the activity has been collected, messages are dropped without effect.
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				String message = (String) msg.obj;
				// A blank error text falls back to the "login" and "fail" strings joined by a
				// space.
				if (AppUtils.isBlank(message)) {
					StringBuilder builder = new StringBuilder();
					builder.append(activity.getString(R.string.login));
					builder.append(" ");
					builder.append(activity.getString(R.string.fail));
					message = builder.toString();
				}
				activity.showToast(message);
				break;
			// Success path: resets sessions, runs startup work, starts services, then opens the
			// main screen and finishes this one.
			case 3: {
				AppUtils.resetSessions();
				AppUtils.runStartupTask();
				try {
					// Personal contact sync starts only when the controller reports the per-user
					// key as due, for example "42_sync_personalcontact" for user id 42. Service
					// start failures are printed and do not block navigation.
					if (MyApplication.getInstance().appController.needsSync(UserSession.getInstance().userId + "_sync_personalcontact")) {
						activity.startService(new Intent(MyApplication.getInstance(), SyncPersonalContactService.class));
					}
					activity.startService(new Intent(MyApplication.getInstance(), NewRecommendAttentionService.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// A further sync service starts only when a bound phone number exists and the
					// bind status is "0". Any exception here is ignored.
					if (!AppUtils.isBlank(UserSession.getInstance().bindPhoneNumber) && "0".equals(UserSession.getInstance().getBindStatus())) {
						AppUtils.startSynService(false);
					}
				} catch (Exception e) {
				}
				Intent intent = AppUtils.getMainIntent(activity);
				// Passes menu_tag and encryptInfo from the launch intent on to the main screen
				// when present.
				if (activity.getIntent().hasExtra("menu_tag")) {
					intent.putExtra("menu_tag", activity.getIntent().getStringExtra("menu_tag"));
				}
				if (activity.getIntent().hasExtra("encryptInfo")) {
					intent.putExtra("encryptInfo", activity.getIntent().getStringExtra("encryptInfo"));
				}
				activity.startActivity(intent);
				try {
					activity.finish();
				} catch (Exception e) {
				}
				break;
			}
			// Runs the same steps as case 3 for the "-1" status that onStatus maps here.
			case 5: {
				AppUtils.resetSessions();
				AppUtils.runStartupTask();
				try {
					if (MyApplication.getInstance().appController.needsSync(UserSession.getInstance().userId + "_sync_personalcontact")) {
						activity.startService(new Intent(MyApplication.getInstance(), SyncPersonalContactService.class));
					}
					activity.startService(new Intent(MyApplication.getInstance(), NewRecommendAttentionService.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (!AppUtils.isBlank(UserSession.getInstance().bindPhoneNumber) && "0".equals(UserSession.getInstance().getBindStatus())) {
						AppUtils.startSynService(false);
					}
				} catch (Exception e) {
				}
				Intent intent = AppUtils.getMainIntent(activity);
				if (activity.getIntent().hasExtra("menu_tag")) {
					intent.putExtra("menu_tag", activity.getIntent().getStringExtra("menu_tag"));
				}
				if (activity.getIntent().hasExtra("encryptInfo")) {
					intent.putExtra("encryptInfo", activity.getIntent().getStringExtra("encryptInfo"));
				}
				activity.startActivity(intent);
				try {
					activity.finish();
				} catch (Exception e) {
				}
				break;
			}
			// Shows a non-cancelable "exiting" progress dialog and runs LoginExitTask on a new
			// thread, giving it this handler and the activity.
			case 7:
				try {
					activity.showProgress(R.string.exiting, false);
					new Thread(new LoginExitTask(this, activity)).start();
				} catch (Exception e) {
					Log.e("com.ralreno.cqyd", e.getMessage(), e);
				}
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Maps the status to a message code: "0" gives 3, "-1" gives 5, and anything else gives 1 with
	 * errorMessage as the toast text. It is posted through loginHandler so the UI work runs on the
	 * handler's thread.
	 */
	@Override
	public final void onStatus(String error, String errorMessage) {
		Message message = Message.obtain();
		if ("0".equals(error)) {
			message.what = 3;
		} else if ("-1".equals(error)) {
			message.what = 5;
		} else {
			message.what = 1;
			message.obj = errorMessage;
		}
		loginHandler.sendMessage(message);
	}

	@Override
	public final void onSyncResult(String result, String detail, String extra, String data) {

	}

	private void launchSocialLogin(SHARE_MEDIA loginPlatform) {
		// Runs ShareRunnable for the platform on a separate thread, so that work stays off the UI
		// thread.
		new Thread(new ShareRunnable(this, loginPlatform)).start();
	}

	@Override
	public void onComplete(Bundle bundle, SHARE_MEDIA platform) {
		// Each platform branch acts only when the bundle holds a non-empty uid. It sets the
		// platform code, saves the uid under a platform-specific preference key with a synchronous
		// commit, and then calls thirdPartyLogin.
		if (platform == SHARE_MEDIA.SINA) {
			if (bundle != null && !TextUtils.isEmpty(bundle.getString("uid"))) {
				StoragePaths.currentPlatform = "0";
				MobclickAgent.onEvent(this, "login_type_sina");
				StatsReporter.report(getApplicationContext(), EventIds.SINA_LOGIN, null, null);
				AppController appController = MyApplication.getInstance().appController;
				String uid = bundle.getString("uid");
				SharedPreferences.Editor editor = appController.preferences.edit();
				editor.putString("weibo_sina_id", uid);
				editor.commit();
				thirdPartyLogin("0", bundle.getString("uid"));
				// Only the Sina and Tencent branches also start launchSocialLogin; the QQ branch
				// stops after thirdPartyLogin.
				launchSocialLogin(SHARE_MEDIA.SINA);
			}
		} else if (platform == SHARE_MEDIA.TENCENT) {
			if (bundle != null && !TextUtils.isEmpty(bundle.getString("uid"))) {
				StoragePaths.currentPlatform = "1";
				MobclickAgent.onEvent(this, "login_type_qq");
				StatsReporter.report(getApplicationContext(), EventIds.TENCENT_LOGIN, null, null);
				AppController appController = MyApplication.getInstance().appController;
				String uid = bundle.getString("uid");
				SharedPreferences.Editor editor = appController.preferences.edit();
				editor.putString("weibo_tecent_id", uid);
				editor.commit();
				thirdPartyLogin("1", bundle.getString("uid"));
				launchSocialLogin(SHARE_MEDIA.TENCENT);
			}
		} else if (platform == SHARE_MEDIA.QQ) {
			// QQ uses platform code "5" and the same analytics event name as Tencent, but does not
			// report a StatsReporter event.
			if (bundle != null && !TextUtils.isEmpty(bundle.getString("uid"))) {
				StoragePaths.currentPlatform = "5";
				MobclickAgent.onEvent(this, "login_type_qq");
				AppController appController = MyApplication.getInstance().appController;
				String uid = bundle.getString("uid");
				SharedPreferences.Editor editor = appController.preferences.edit();
				editor.putString("qq_id", uid);
				editor.commit();
				thirdPartyLogin("5", bundle.getString("uid"));
			}
		}
	}

	@Override
	public void onCancel(SHARE_MEDIA media) {

	}

	@Override
	public void onError(SocializeException e, SHARE_MEDIA media) {

	}

	@Override
	public void onStart(SHARE_MEDIA media) {

	}

}
