/*
 * Runs the sign-out screen. onCreate reads the enterprise and user fields from the intent extras,
 * sets up a location client that takes a fix every five seconds, and registers the activity as its
 * listener. Each accepted fix stores the coordinates as strings and calls markLocationEnded, which
 * other code reads through isLocationPending. Pressing sign-out starts SignOutUploadTask on its
 * own thread. SignOutHandler turns numbered messages into layout changes, progress-dialog changes
 * or toasts. onResume sets signStatus back to "0" and starts a SignOutHeartbeat thread, and
 * onPause marks location as ended.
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
import unnamed.AppUtils2;
import unnamed.SignInResult;
import unnamed.ContactManager;
import unnamed.LocationAccuracyDialog;
import unnamed.NetworkChecker;
import unnamed.SignOutHeartbeat;
import unnamed.SignOutUploadTask;
import unnamed.UserSession;
import unnamed.CipherUtil;

public class SignOutActivity extends BaseActivity implements BDLocationListener{
	private TextView nameView;
	private TextView dateView;
	private TextView timeView;
	private TextView enterNameView;

	TextView actualTimeView;
	TextView planTimeView;
	TextView locView;
	TextView resultView;

	TextView actualTimeValueView;
	TextView planTimeValueView;
	TextView locValueView;
	TextView signInView;
	
	RelativeLayout signLayout;
	RelativeLayout resultLayout;
	
	public String enterId;
	private String userName;
	/**
	 * 定位状态："0" 等待定位，"1" 定位结束
	 */
	public String signStatus="0";
	
	public String key;
	
	/**
	 * Passes the data first and the key second to CipherUtil.encrypt and returns its result
	 * unchanged.
	 */
	public static String encryptValue(SignOutActivity signoutActivity,
			String aesKey, String origData) {
		return CipherUtil.encrypt(origData, aesKey);
	}
	
	//外勤所需参数
	public String latitude;
	public String longitude;
	
	public String enterCode;
	public String mobile;
	
	AlertDialog alertDialog;
	public NetworkChecker locationHelper;
	
	/**
	 * Gives code that holds the activity read access to the private pending flag. It is true until
	 * markLocationEnded runs, whether from a fix, from message 4 or from onPause.
	 */
	public static boolean isLocationPending(SignOutActivity signoutActivity) {
		return signoutActivity.locationPending;
	}

	/**
	 * Records that location has ended: signStatus becomes "1" and locationPending becomes false.
	 */
	private void markLocationEnded() {
		
		signStatus = "1";
		locationPending = false;
	}

	/**
	 * Stays null if the LocationClient constructor in onCreate throws, so every later start or
	 * stop first checks it for null.
	 */
	private LocationClient locationClient = null;
	
	/**
	 * A new thread replaces this one on every onResume, and the earlier thread's reference is
	 * dropped.
	 */
	private Thread locThread;
	/**
	 * Starts true and is cleared only by markLocationEnded. Nothing in this class sets it back to
	 * true.
	 */
	private boolean locationPending = true;

	/**
	 * Built when the field is initialised, so it exists before onCreate and can be handed out
	 * through getMessageHandler at any time.
	 */
	private SignOutHandler messageHandler = new SignOutHandler(SignOutActivity.this);

	public static SignOutHandler getMessageHandler(SignOutActivity signoutActivity) {
		return signoutActivity.messageHandler;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
    	Log.d("com.ralreno.cqyd",getClass().getName() + ":onCreate():"+this);
        super.onCreate(savedInstanceState);
        
        // Only the constructor's side effects matter here, because the instance is not stored.
        new ContactManager(this);
        
		// If an option call throws after construction, locationClient stays non-null but may not
		// have all its options. It is still started below.
		try {
			locationClient = new LocationClient(this);
			LocationClientOption option = new LocationClientOption();
			option.disableCache(true);
			option.setOpenGps(true);// 是否打开gps
			option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
			option.setPriority(1); // 设置定位优先级
			option.setProdName("oncon"); // 设置产品线名称
			// 5 * 1000 = 5000 ms, so while the client runs, onReceiveLocation is called about
			// every five seconds.
			option.setScanSpan(5 * 1000);// 设置定时定位的时间间隔。单位ms
			locationClient.setLocOption(option);
		} catch (final Exception e) {
			Log.e("com.ralreno.cqyd",e.getMessage(),e);
		}

		locationHelper = new NetworkChecker(this.getApplicationContext());
        
        setContentView(R.layout.signout);

        nameView = (TextView)findViewById(R.id.signout_TV_name);
        dateView = (TextView)findViewById(R.id.signout_TV_date);
        timeView = (TextView)findViewById(R.id.signout_TV_time);
        actualTimeView = (TextView)findViewById(R.id.signout_TV_actualtime);
        planTimeView = (TextView)findViewById(R.id.signout_TV_plantime);
        locView = (TextView)findViewById(R.id.signout_TV_loc);
        resultView = (TextView)findViewById(R.id.signout_TV_result);
        
        actualTimeValueView = (TextView)findViewById(R.id.signout_TV_actualtime_v);
        planTimeValueView = (TextView)findViewById(R.id.signout_TV_plantime_v);
        locValueView = (TextView)findViewById(R.id.signout_TV_loc_v);
        signInView = (TextView)findViewById(R.id.signout_TV_signin);
        signLayout = (RelativeLayout)findViewById(R.id.signout_RL_sign);
        // The sign panel starts visible and the result panel hidden. Handler messages 1, 2 and 3
        // swap the two.
        signLayout.setVisibility(View.VISIBLE);
        resultLayout = (RelativeLayout)findViewById(R.id.signout_RL_result);
        resultLayout.setVisibility(View.GONE);
        
        // This text stays until message 7 replaces it with the signing-out text.
        progressDialog.setMessage(getString(R.string.locing));
        progressDialog.setCancelable(false);
        
        enterNameView = (TextView)findViewById(R.id.sign_TV_entername);
        
        alertDialog = new LocationAccuracyDialog(this).create();
        
        Bundle bundle = getIntent().getExtras();
        enterCode = bundle.getString("enter_code");
		enterId = bundle.getString("enter_id");
		userName = bundle.getString("name");
		key = bundle.getString("key");
		
		// A key missing or blank in the extras is replaced by the transact key read from the
		// session database.
		if(AppUtils.isBlank(key)){
			AppDao dao = new AppDao(UserSession.getInstance().db);
			key = dao.getTransactKey(null);
		}
		mobile = bundle.getString("mobile");
        // The first ten characters are taken as the date and everything from index 11 on as the
        // time, so the formatted string must hold the date in positions 0 to 9 and a separator at
        // index 10.
        String now = AppUtils2.formatDateHourMinute("-", ":");
        nameView.setText(AppUtils.nullToEmpty(userName));
        dateView.setText(now.substring(0, 10));
        timeView.setText(now.substring(11));
        enterNameView.setText(AppUtils.nullToEmpty(MyApplication.getInstance().appController.getUserName()));
        
        // Runs the offline check before the location client is started below.
        new LocationCheckTask().execute();

		if (locationClient != null) {
			try {
				locationClient.registerLocationListener(this);
				locationClient.start();
			} catch (Exception e) {
				Log.e("com.ralreno.cqyd",e.getMessage(),e);
			}
		}
    }
    
    @Override
	protected void onDestroy() {
		// locationClient is set to null only when it was started, so a client that never started
		// keeps its reference.
		if (null != locationClient && locationClient.isStarted()) {
			locationClient.stop();
			locationClient = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Only signStatus is reset here. locationPending keeps whatever value it had.
		signStatus ="0";//等待定位
		locThread = new Thread(new SignOutHeartbeat(SignOutActivity.this));
		locThread.start();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		markLocationEnded();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();

		switch (id) {
		case R.id.common_title_TV_left:
			finish();
			break;
		case R.id.signout_IV_loc:
			startActivity(new Intent(this,LocationQueryActivity.class));
			break;
		case R.id.signout_TV_signin:
			// The button is disabled before the dialog check. If the dialog is already showing, no
			// upload thread starts and the button stays disabled until message 1, 2 or 3 enables
			// it again.
			signInView.setEnabled(false);
			if (null != progressDialog && !progressDialog.isShowing()) {
				progressDialog.show();
				Thread thread = new Thread(new SignOutUploadTask(SignOutActivity.this));
				thread.start();
			}
			break;
		case R.id.signout_TV_ok:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Holds the activity only through a weak reference, so queued messages do not keep a finished
	 * activity alive. A message that arrives after the activity has been collected is dropped.
	 */
	public static final class SignOutHandler extends Handler{
		private WeakReference<SignOutActivity> activityRef;
		
		SignOutHandler(SignOutActivity activity) {
			this.activityRef = new WeakReference<SignOutActivity>(activity);
		}

		@Override
		public final void handleMessage(Message msg) {
			SignOutActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case 1://考勤成功
				activity.signLayout.setVisibility(View.GONE);
				activity.resultLayout.setVisibility(View.VISIBLE);
				SignInResult ce = (SignInResult) msg.obj;
				if (null != ce) {
					if (!AppUtils.isBlank(ce.actualTime)) {
						// This is a plain string comparison. Timestamps in the same format sort by
						// time, so an actual time of 08:55 against a planned time of 09:00 gives a
						// negative result and red text.
						if ( ce.actualTime.compareTo(ce.planTime) < 0 ){
							activity.actualTimeValueView.setTextColor(Color.RED);
						} else {
							activity.actualTimeValueView.setTextColor(Color.BLACK);
						}
						// For a 19-character "yyyy-MM-dd HH:mm:ss" value, characters 11 to 15 give
						// "HH:mm". Strings shorter than 16 characters are shown whole.
						activity.actualTimeValueView.setText(ce.actualTime.length() >= 16 ? ce.actualTime.substring(11, 16) : ce.actualTime);
						activity.actualTimeView.setVisibility(View.VISIBLE);
						activity.actualTimeValueView.setVisibility(View.VISIBLE);
					} else {
						activity.actualTimeView.setVisibility(View.GONE);
						activity.actualTimeValueView.setVisibility(View.GONE);
					}
					if (!AppUtils.isBlank(ce.planTime)) {
						activity.planTimeValueView.setText(ce.planTime.length() >= 16 ? ce.planTime.substring(11, 16) : ce.planTime);
						activity.planTimeView.setVisibility(View.VISIBLE);
						activity.planTimeValueView.setVisibility(View.VISIBLE);
					} else {
						activity.planTimeView.setVisibility(View.GONE);
						activity.planTimeValueView.setVisibility(View.GONE);
					}

					// A location error hides the address rows and shows the error text in their
					// place.
					if("1".equals(ce.locationError)){
						activity.resultView.setText(activity.getString(R.string.location_error) + activity.getString(R.string.signout) + "！");
						activity.locView.setVisibility(View.GONE);
						activity.locValueView.setVisibility(View.GONE);
						activity.resultView.setVisibility(View.VISIBLE);
					}else{
						activity.locValueView.setText(ce.address);
						activity.locView.setVisibility(View.VISIBLE);
						activity.locValueView.setVisibility(View.VISIBLE);
						activity.resultView.setVisibility(View.GONE);
					}
				}
				// Enables the button again so the user can retry, whether or not a result object
				// came with the message.
				activity.signInView.setEnabled(true);

				break;
			// Failure hides every detail row and shows only the red result text.
			case 2://考勤失败
				activity.signLayout.setVisibility(View.GONE);
				activity.resultLayout.setVisibility(View.VISIBLE);
				activity.resultView.setTextColor(Color.RED);
				activity.actualTimeView.setVisibility(View.GONE);
				activity.actualTimeValueView.setVisibility(View.GONE);
				activity.planTimeView.setVisibility(View.GONE);
				activity.planTimeValueView.setVisibility(View.GONE);
				activity.locView.setVisibility(View.GONE);
				activity.locValueView.setVisibility(View.GONE);
				activity.resultView.setVisibility(View.VISIBLE);
				SignInResult ce1 = (SignInResult) msg.obj;
				
				// Checked in order: a location error, then a server error code, then the
				// network-error text. The last one is also used when msg.obj is null.
				if(null != ce1 && "1".equals(ce1.locationError)){
					activity.resultView.setText(activity.getString(R.string.location_error) + activity.getString(R.string.signout) + "！");
				}else if (null != ce1 && !TextUtils.isEmpty(ce1.errorCode)) {
					
					String errMsg = "";
					// Always true in this branch, because errorCode is not empty here. The text
					// therefore ends with "," plus the error code label and the code.
					if (msg.obj != null && !TextUtils.isEmpty(((SignInResult)msg.obj).errorCode)) {
						errMsg = errMsg + "," + activity.getString(R.string.errorcode);
						errMsg = errMsg + ((SignInResult)msg.obj).errorCode;
					}
					activity.resultView.setText(activity.getString(R.string.signout) + activity.getString(R.string.fail) + errMsg);
				} else {
					activity.resultView.setText(R.string.signout_network_error);
				}
				activity.signInView.setEnabled(true);

				break;
			// Unlike message 2, this case leaves the planned-time rows as they were.
			case 3://定位超时
				activity.signLayout.setVisibility(View.GONE);
				activity.resultLayout.setVisibility(View.VISIBLE);
				activity.resultView.setTextColor(Color.RED);
				activity.actualTimeView.setVisibility(View.GONE);
				activity.actualTimeValueView.setVisibility(View.GONE);
				activity.locView.setVisibility(View.GONE);
				activity.locValueView.setVisibility(View.GONE);
				activity.resultView.setVisibility(View.VISIBLE);
				activity.resultView.setText(R.string.signout_loc_error);
				activity.signInView.setEnabled(true);
				break;
			// Has the same effect on state as an accepted fix, but latitude and longitude are left
			// as they were.
			case 4://定位失败
				activity.markLocationEnded();
				break;
			// Any exception from dismissing is swallowed, so a dialog whose window is already gone
			// does not crash the handler.
			case 6:
				try {
					if (null != activity.progressDialog && activity.progressDialog.isShowing()) {
						activity.progressDialog.dismiss();
					}
				} catch (Exception e) {
				}
				
				break;
			case 7://正在签退
				activity.progressDialog.setMessage(activity.getString(R.string.signOuting));
				break;
			case 8:
				// The toast text is the resource for a missing enterprise id.
				activity.showToastRes(R.string.no_enterid_memo);
				break;
			default:
				break;
			}
		}
	}

    /**
     * Raw AsyncTask: the online check runs in the background, and the accuracy dialog is shown on
     * the UI thread when the device is offline.
     */
    final class LocationCheckTask extends AsyncTask{
    	private SignOutActivity activity;
    	
    	LocationCheckTask(){
    		this.activity = SignOutActivity.this;
    	}
    	
		@Override
		protected void onProgressUpdate(Object... values) {
		}

		@Override
		protected Object doInBackground(Object... params) {
			return checkCanSignOut();
		}

		@Override
		protected void onPostExecute(Object result) {
			// checkCanSignOut returns only Boolean.TRUE or Boolean.FALSE, so unboxing here never
			// sees null.
			Boolean canSignOut = (Boolean)result;
			if(canSignOut){
				try{
					activity.alertDialog.show();
				}catch(Exception e){
					Log.e("com.ralreno.cqyd",e.getMessage(),e);
				}
			}
		}
		
		/**
		 * Returns true only when the device is offline and the accuracy dialog is not already
		 * showing. Any exception is logged and gives false.
		 */
		private Boolean checkCanSignOut(){
			try {
				boolean canSignOut = !NetworkChecker.isOnline() && !activity.alertDialog.isShowing();
				if(canSignOut){
					return true;
				}
			} catch (Exception e) {
				Log.e("com.ralreno.cqyd",e.getMessage(),e);
			}
			return false;
		}
    }
	
	/**
	 * Called by the location client for each fix. A null fix, or one that is neither GPS nor
	 * network, is sent to the handler as message 4.
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
	
		try {		
			if (null == location){
				messageHandler.sendEmptyMessage(4);
				return;
			}

			if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
				try {
					Log.d("com.ralreno.cqyd",getClass().getName() + ":onReceiveLocation():"+ this);

					// The log text is built in its own try, so a failure here, such as reading the
					// client version, still lets the coordinates below be stored.
					StringBuffer sb = new StringBuffer(256);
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

					Log.d("com.ralreno.cqyd","位置信息:" + sb.toString());
				} catch (Exception e) {
					Log.e("com.ralreno.cqyd",e.getMessage(),e);
				}
				// Appending "" turns each double into its Double.toString form, which is the
				// string shape the coordinate fields hold.
				longitude = location.getLongitude() + "";
				latitude = location.getLatitude() + "";
				markLocationEnded();
			} else {
				messageHandler.sendEmptyMessage(4);
			}
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd",e.getMessage(),e);
		}
	}
}
