/*
 * Drives a field sign-in screen. On creation it configures and starts a Baidu location client,
 * fills the name, date, time and enterprise labels from the intent extras, and checks on a
 * background task whether to show the location-accuracy dialog. Location callbacks store latitude
 * and longitude as strings and end locating through markLocationEnded, which pausing also calls.
 * Tapping the sign-in button disables it, shows the progress dialog and runs SignInUploadTask on a
 * new thread, while onResume starts a SignInHeartbeat thread; both are given this activity.
 * SignInHandler turns messages into view changes, swapping the sign-in layout for the result
 * layout and re-enabling the button.
 */
package com.ralreno.oncon.app.attence;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.LocationQueryActivity;
import com.ralreno.oncon.application.MyApplication;

import java.lang.ref.WeakReference;

import unnamed.AppDao;
import unnamed.AppUtils;
import unnamed.CipherUtil;
import unnamed.SignInResult;
import unnamed.ContactManager;
import unnamed.AppUtils2;
import unnamed.LocationAccuracyDialog;
import unnamed.NetworkChecker;
import unnamed.SignInHeartbeat;
import unnamed.SignInUploadTask;
import unnamed.UserSession;

/**
 * 外勤签到
 */
public class SignInActivity extends BaseActivity implements BDLocationListener {
	/**
	 * Read from the "appid" extra and used only to look up the key when none was passed.
	 */
	private String appId;// 考勤业务标志

	// app_key
	public String key;

	/*----- 控件 begin -----*/
	/** 名字。*/
	private TextView nameView;
	/** 当前日期。*/
	private TextView dateView;
	/** 当前时间。*/
	private TextView timeView;
	/** 打卡前界面和结果界面。*/
	RelativeLayout signLayout, resultLayout;
	/** 当前差勤时间标签、位置标签、结果。*/
	TextView actualTimeView, locationLabel, resultView;
	/** 当前差勤时间值、位置值。*/
	TextView actualTimeValue, locationValue;
	/** 考勤按钮。*/
	TextView signInButton;
	/** 进入界面时视情况弹出的对话框。*/
	AlertDialog accuracyDialog;
	/*----- 控件 end -----*/

	private TextView enterNameView;

	/**
	 * Built in onCreate from the application context; the dialog check below uses NetworkChecker's
	 * static availability test instead.
	 */
	public NetworkChecker signInManager;

	/** 签到人姓名。*/
	private String userName;

	// 企业端应用签到的企业编码入口
	public String enterCode;

	public String enterId;

	public String mobile;

	/** 初始为true，停止定位后设置为false。*/
	private boolean resumed = true;

	// 百度地图
	private LocationClient locationClient = null;// 包含启动地图和信息回调功能。

	/**
	 * Reset to PAUSE_STATE_NORMAL in onResume and set to PAUSE_STATE_CLOSE by markLocationEnded;
	 * it is public, so classes given this activity can read it.
	 */
	public String pauseState = PAUSE_STATE_NORMAL;
	private Thread workerThread;

	// 签到完成，签到失败，定位异常，停止定位
	public static final int SIGN_IN_SUCCESS = 0x01;
	public static final int SIGN_IN_FAIL = 0x02;
	public static final int LOC_ERROR = 0x03;
	public static final int LOC_STOP = 0x04;

	// 签到中
	public static final int SIGN_IN_BEGIN = 0x07;
	// 没有企业编码
	public static final int NO_ENTER_ID = 0x08;

	// 状态，0 正常状态，1 停止
	public static final String PAUSE_STATE_NORMAL = "0";
	public static final String PAUSE_STATE_CLOSE = "1";

	/**
	 * Filled as decimal strings by onReceiveLocation from GPS or network fixes; both stay null
	 * until such a fix arrives.
	 */
	public String latitude;
	public String longitude;

	/**
	 * The handler is created along with the activity, so it binds to the main thread's looper and
	 * every case below may touch views.
	 */
	private SignInHandler signInHandler = new SignInHandler(this);

	/**
	 * Holds the activity only through a WeakReference, so queued messages do not keep a finished
	 * activity alive; once the activity is collected, every message is a no-op.
	 */
	public static final class SignInHandler extends Handler {

		private WeakReference<SignInActivity> activityRef;
		SignInHandler(SignInActivity activity) {
			activityRef = new WeakReference<SignInActivity>(activity);
		}

		@Override
		public final void handleMessage(Message msg) {
			SignInActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}

			switch (msg.what) {
			case SIGN_IN_SUCCESS:
				activity.signLayout.setVisibility(View.GONE);
				activity.resultLayout.setVisibility(View.VISIBLE);
				// msg.obj may be null; in that case only the layouts switch and the button is
				// re-enabled.
				SignInResult result = (SignInResult) msg.obj;
				String actualTimeStr = "";
				if (result != null) {
					if (!AppUtils.isBlank(result.actualTime)) {
						actualTimeStr = result.actualTime;
						// For a value shaped like yyyy-MM-dd HH:mm, indices 0–9 hold the date, 10
						// the space and 11–15 the hour and minute; the length check keeps
						// substring in range, and shorter strings are shown whole.
						if (actualTimeStr.length() >= 16) {
							// 截取时分。格式为：yyyy-MM-dd HH:mm
							actualTimeStr = actualTimeStr.substring(11, 16);
						}
						activity.actualTimeValue.setText(actualTimeStr);
						activity.actualTimeView.setVisibility(View.VISIBLE);
						activity.actualTimeValue.setVisibility(View.VISIBLE);
					} else {
						activity.actualTimeView.setVisibility(View.GONE);
						activity.actualTimeValue.setVisibility(View.GONE);
					}
					// 是否定位成功
					if ("1".equals(result.locationError)) {
						// A locationError of "1" replaces the address with the location-error
						// text, built from two string resources plus a full-width exclamation
						// mark.
						activity.resultView
								.setText(activity
										.getString(R.string.location_error)
										+ activity
												.getString(R.string.signin)
										+ "！");
						activity.locationLabel.setVisibility(View.GONE);
						activity.locationValue.setVisibility(View.GONE);
						activity.resultView.setVisibility(View.VISIBLE);
					} else {
						activity.locationValue.setText(result.address);
						activity.locationLabel.setVisibility(View.VISIBLE);
						activity.locationValue.setVisibility(View.VISIBLE);
						activity.resultView.setVisibility(View.GONE);
					}
				}
				activity.signInButton.setEnabled(true);
				break;
			// Hides all time and location rows and picks one of three messages: the location-error
			// text when locationError is "1", a sign-in-failed text with the error code when one
			// exists, and otherwise the generic network-error string.
			case SIGN_IN_FAIL:
				activity.signLayout.setVisibility(View.GONE);
				activity.resultLayout.setVisibility(View.VISIBLE);
				activity.resultView.setTextColor(Color.RED);
				activity.actualTimeView.setVisibility(View.GONE);
				activity.actualTimeValue.setVisibility(View.GONE);
				activity.locationLabel.setVisibility(View.GONE);
				activity.locationValue.setVisibility(View.GONE);
				activity.resultView.setVisibility(View.VISIBLE);
				SignInResult bean = (SignInResult) msg.obj;
				if (bean != null && "1".equals(bean.locationError)) {
					activity.resultView
							.setText(activity
									.getString(R.string.location_error)
									+ activity
											.getString(R.string.signin)
									+ "！");
				} else if (bean != null && !TextUtils.isEmpty(bean.errorCode)) {
					// 1、有错误码，提示签到失败（错误码）；2、无错误码：网络异常，请稍后重试，格式：签到失败...
					String resultText = "";
					// With errorCode "E01", resultText becomes "," plus the errorcode label plus
					// "E01", appended after the sign-in and fail strings.
					if (msg.obj != null) {
						bean = (SignInResult) msg.obj;
						if (!TextUtils.isEmpty(bean.errorCode)) {
							String tempStr = "";
							tempStr += ",";
							tempStr += activity
									.getString(R.string.errorcode);
							tempStr += bean.errorCode;
							resultText += tempStr;
						}
					}

					activity.resultView
							.setText(activity
									.getString(R.string.signin)
									+ activity
											.getString(R.string.fail)
									+ resultText);
				} else {
					activity.resultView
							.setText(R.string.signin_network_error);
				}
				activity.signInButton.setEnabled(true);
				break;
			// Uses the same layout as a failed sign-in but shows the fixed location-error text.
			case LOC_ERROR:
				activity.signLayout.setVisibility(View.GONE);
				activity.resultLayout.setVisibility(View.VISIBLE);
				activity.resultView.setTextColor(Color.RED);
				activity.actualTimeView.setVisibility(View.GONE);
				activity.actualTimeValue.setVisibility(View.GONE);
				activity.locationLabel.setVisibility(View.GONE);
				activity.locationValue.setVisibility(View.GONE);
				activity.resultView.setVisibility(View.VISIBLE);
				// 错误信息
				activity.resultView.setText(R.string.signin_loc_error);
				activity.signInButton.setEnabled(true);
				break;

			case SIGN_IN_BEGIN:
				// 进度框：签到中...
				activity.progressDialog.setMessage(activity.getString(R.string.signIning));
				break;
			case NO_ENTER_ID:
				activity.showToastRes(R.string.no_enterid_memo);
				break;
			// Ends locating the same way onPause does; any exception is ignored.
			case LOC_STOP:
				try {
					activity.markLocationEnded();
				} catch (Exception e2) {
				}
				break;
			case 6:
				// 关闭进度框
				try {
					// Dismisses the progress dialog only when it exists and is showing, and
					// ignores any exception from dismissing.
					if (activity.progressDialog != null && activity.progressDialog.isShowing()
							) {
						activity.progressDialog.dismiss();
					}
				} catch (Exception e) {
				}
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("com.ralreno.cqyd", getClass().getName() + ":onCreate():"
				+ this);
		super.onCreate(savedInstanceState);

		// The instance is created with this activity but is not kept beyond this method.
		@SuppressWarnings("unused")
		final ContactManager contactFieldManager = new ContactManager(
				this);

		// 设置定位参数
		try {
			// If the constructor throws, locationClient stays null and the listener registration
			// below is skipped.
			locationClient = new LocationClient(this);
			LocationClientOption option = new LocationClientOption();
			option.disableCache(true);
			option.setOpenGps(true); // 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setPriority(1); // 按照gps优先级定位
			option.setProdName("oncon"); // 设置产品线名称
			// Requests a new fix every 5000 ms, so onReceiveLocation is called repeatedly while
			// the client runs.
			option.setScanSpan(5000);
			locationClient.setLocOption(option);
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		}
		// 检查网络状态
		signInManager = new NetworkChecker(getApplicationContext());
		// 打开签到界面
		setContentView(R.layout.signin);
		// 名字
		nameView = (TextView) findViewById(R.id.signin_TV_name);
		// 日期
		dateView = (TextView) findViewById(R.id.signin_TV_date);
		// 时间
		timeView = (TextView) findViewById(R.id.signin_TV_time);
		// 当前差勤时间
		actualTimeView = (TextView) findViewById(R.id.signin_TV_actualtime);
		// 位置标签
		locationLabel = (TextView) findViewById(R.id.signin_TV_loc);
		// 结果
		resultView = (TextView) findViewById(R.id.signin_TV_result);
		// 当前差勤时间
		actualTimeValue = (TextView) findViewById(R.id.signin_TV_actualtime_v);
		// 位置
		locationValue = (TextView) findViewById(R.id.signin_TV_loc_v);
		// 签到按钮
		signInButton = (TextView) findViewById(R.id.signin_TV_signin);
		// 签到界面
		signLayout = (RelativeLayout) findViewById(R.id.signin_RL_sign);
		signLayout.setVisibility(View.VISIBLE);
		// 结果界面
		resultLayout = (RelativeLayout) findViewById(R.id.signin_RL_result);
		resultLayout.setVisibility(View.GONE);

		// 定位中...
		this.progressDialog.setMessage(this.getString(R.string.locing));
		// The user cannot dismiss this dialog; only code closes it, as the handler does for
		// message 6.
		this.progressDialog.setCancelable(false);

		// 所在企业的名称
		enterNameView = (TextView) findViewById(R.id.sign_TV_entername);

		// 进入界面时视情况弹出的对话框
		accuracyDialog = new LocationAccuracyDialog(this)
				.create();
		// 传入的参数
		Bundle bundle = this.getIntent().getExtras();
		// The extras are read without a null check, so the launching intent must carry a bundle.
		enterCode = bundle.getString("enter_code");
		enterId = bundle.getString("enter_id");
		// 签到人姓名
		userName = bundle.getString("name");

		// 获取app_key
		key = bundle.getString("key");
		// appLicationId
		appId = bundle.getString("appid");
		// When no key is passed, it is looked up in the session database by the application id.
		if (AppUtils.isBlank(key)) {
			AppDao appDao = new AppDao(UserSession.getInstance().db);
			key = appDao.getTransactKey(appId);
		}

		mobile = bundle.getString("mobile");
		// 获取当前日期时间
		String reportTime = AppUtils2
				.formatDateHourMinute("-", ":");
		nameView.setText(AppUtils
				.nullToEmpty(userName));
		// The formatted string must hold a ten-character date, one separator and then the time:
		// characters 0–9 go to the date view and everything from index 11 goes to the time view.
		dateView.setText(reportTime.substring(0, 10));
		timeView.setText(reportTime.substring(11));
		enterNameView.setText(AppUtils
				.nullToEmpty(MyApplication.getInstance().appController
						.getEnterName()));

		// 检查是否需要弹出对话框
		new ShowDialogTask().execute();

		if (locationClient != null) {
			try {
				// Registering before start lets the first fix reach onReceiveLocation.
				locationClient.registerLocationListener(this); // 注册监听函数
				locationClient.start(); // 开始
			} catch (Exception e) {
				Log.e("com.ralreno.cqyd", e.getMessage(), e);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Only a started client is stopped and cleared; a client that never started stays
		// referenced until the activity goes.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
			locationClient = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Every resume starts a new heartbeat thread, and workerThread keeps only the latest one;
		// pauseState is set to normal before the thread starts, so the field already holds that
		// value when the thread runs.
		this.pauseState = PAUSE_STATE_NORMAL;
		Thread workerThread = new Thread(new SignInHeartbeat(this));
		this.workerThread = workerThread;
		workerThread.start();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Pausing marks locating as ended; a later onResume sets pauseState back to normal but
		// leaves resumed false.
		this.markLocationEnded();
		super.onPause();
	}

	/**
	 * Encrypts the given time string with signKey through CipherUtil and returns the result.
	 */
	public static String buildSignValue(SignInActivity _this, String time,
			String signKey) {
		return CipherUtil.encrypt(signKey, time);
	}

	/**
	 * 获取resumed状态。
	 */
	public static boolean isResumed(SignInActivity activity) {
		// True until markLocationEnded first runs; nothing here sets it back to true.
		return activity.resumed;
	}

	/**
	 * Marks the state closed and clears resumed. Pause, a successful fix and LOC_STOP all lead
	 * here.
	 */
	private void markLocationEnded() {
		this.pauseState = PAUSE_STATE_CLOSE;
		this.resumed = false;
	}

	/**
	 * 获得Handler。
	 */
	public static SignInHandler getHandler(SignInActivity activity) {
		// Exposes the handler so classes that are given this activity can post the message codes
		// above.
		return activity.signInHandler;
	}

	/**
	 * 点击事件。
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			finish();
			break;
		case R.id.signin_IV_loc:
			Intent v_intent = new Intent(this,
					LocationQueryActivity.class);
			this.startActivity(v_intent);
			break;
		case R.id.signin_TV_signin:
			// The button stays disabled until a handler result case re-enables it. The upload
			// thread starts only when the progress dialog exists and is not already showing, which
			// blocks a second upload while the dialog is up.
			signInButton.setEnabled(false);
			if (progressDialog != null && !progressDialog.isShowing()) {
				this.progressDialog.show();

				// 开启子线程。
				Thread t = new Thread(new SignInUploadTask(this));
				t.start();
			}
			break;
		case R.id.signin_TV_ok:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 定位结果回调，保存经纬度。
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		try {
			// These locals shadow the fields of the same name; the fields are assigned explicitly
			// below.
			String latitude = "";
			String longitude = "";
			StringBuffer sb = new StringBuffer();
			// A null location and any type other than GPS or network both send LOC_STOP, not the
			// LOC_ERROR text.
			if (location == null) {
				signInHandler.sendEmptyMessage(LOC_STOP);
			} else {
				if (location.getLocType() == BDLocation.TypeGpsLocation
						|| location.getLocType() == BDLocation.TypeNetWorkLocation) {
					try {
						Log.d("com.ralreno.cqyd", getClass()
								.getName() + ":onReceiveLocation():" + this);
						sb.append("time : ");
						sb.append(location.getTime());
						sb.append(",error code : ");
						sb.append(location.getLocType());
						sb.append(",latitude : ");
						sb.append(location.getLatitude());
						sb.append(",lontitude : ");
						sb.append(location.getLongitude());
						sb.append(",radius : ");
						sb.append(location.getRadius());
						if (location.getLocType() == BDLocation.TypeGpsLocation) {
							sb.append(",speed : ");
							sb.append(location.getSpeed());
							sb.append(",satellite : ");
							sb.append(location.getSatelliteNumber());
						} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
							sb.append(",addr : ");
							sb.append(location.getAddrStr());
						}
						sb.append(",sdk version : ");
						sb.append(locationClient.getVersion());
						Log.d("com.ralreno.cqyd", "位置信息:"
								+ sb.toString());
					} catch (Exception e) {
						Log.e("com.ralreno.cqyd", e.getMessage(), e);
					}
					// Each accepted fix overwrites the previous coordinates before locating is
					// marked ended.
					longitude = location.getLongitude() + "";
					latitude = location.getLatitude() + "";
					this.longitude = longitude;
					this.latitude = latitude;
					// 定位成功
					this.markLocationEnded();
				} else {
					handler_sendLocError();
				}

			}
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		}
	}

	private void handler_sendLocError() {
		signInHandler.sendEmptyMessage(LOC_STOP);
	}

	/**
	 * 显示对话框。
	 */
	final class ShowDialogTask extends AsyncTask {

		@Override
		protected final Object doInBackground(Object... params) {
			return checkCanShow();
		}

		/**
		 * Returns true only when the network is unavailable and the accuracy dialog is not already
		 * showing; any exception yields false, so the dialog stays hidden.
		 */
		private Boolean checkCanShow() {
			try {
				// 判断网络状态
				if (!NetworkChecker.isNetworkAvailable(MyApplication.getInstance())) {
					if (!accuracyDialog.isShowing()) {
						return true;
					}
				}
			} catch (Exception e) {
				Log.e("com.ralreno.cqyd", e.getMessage(), e);
			}
			return false;
		}

		@Override
		protected void onPostExecute(Object result) {
			// checkCanShow returns only true or false, so this cast never unboxes null.
			if ((Boolean) result) {
				try {
					accuracyDialog.show();
				} catch (Exception e) {
					Log.e("com.ralreno.cqyd", e.getMessage(), e);
				}
			}
		}

		@Override
		protected final void onProgressUpdate(Object[] values) {
		}

	}
}
