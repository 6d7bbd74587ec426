/*
 * Startup screen that prepares analytics and upload tasks, shows a splash image and then decides
 * where the user goes next. If GuideFlags asks for the guide, it opens UserGuideActivity. If there
 * is no session key, it hands off to LoadingDelayThread. Otherwise it saves the stored contact
 * details, looks up the contact list and either starts LoadingTimeoutThread or picks the first
 * account and posts a login. Login status comes back through onStatus and is turned into a Message
 * for LoadingMessageHandler. The static enterMain and finishLaunch move on to the login or main
 * screen, and both carry over extras from the launch intent.
 */
package com.ralreno.oncon.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.service.NewRecommendAttentionService;
import com.ralreno.oncon.service.SyncPersonalContactService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import unnamed.AccountRecord;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.BaseToastActivity;
import unnamed.ContactManager;
import unnamed.DeviceInfo;
import unnamed.DeviceInfoTask;
import unnamed.GuideFlags;
import unnamed.LoadingDelayThread;
import unnamed.LoadingMessageHandler;
import unnamed.LoadingTimeoutThread;
import unnamed.LogUploadTask;
import unnamed.PollingScheduler;
import unnamed.ReportType;
import unnamed.StatsReporter;
import unnamed.UserSession;
import unnamed.ZipFilesTask;

/**
 * 加载界面
 */
public class LoadingActivity extends BaseActivity implements
		ContactManager.SyncCallback {

	/**
	 * Created as a ContactManager in onCreate and cast back to it wherever it is used; it is
	 * released in onDestroy.
	 */
	public BaseToastActivity loader;
	/**
	 * Set only when a stored account list is non-empty; a non-null value is what makes onCreate
	 * post the login.
	 */
	private UserSession appConfig;
	private ImageView loadingImage;

	/**
	 * Receives the what codes produced by onStatus (3, 5 or 1).
	 */
	private Handler messageHandler = new LoadingMessageHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyApplication.getInstance().sharedHelper.register(LoadingActivity.class);
		
		// Analytics failures are only logged, so the loading screen still appears.
		try {
			initAnalytics();
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		}

		// 加载基本数据
		loader = new ContactManager(this);

		setContentView(R.layout.loading);

		loadingImage = (ImageView) findViewById(R.id.loading_image);

		// A failure to load the splash drawable is ignored and the layout is shown without it.
		try {
			loadingImage.setImageDrawable(getResources().getDrawable(
					R.drawable.bg_load));
		} catch (Exception e) {
			// intention.
		}

		if (GuideFlags.getInstance().shouldShowGuide()) {
			try {
				// Pauses onCreate for one second before the guide opens; the guide is told to
				// continue to LoginActivity afterwards.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Log.e("com.ralreno.cqyd", e.getMessage(), e);
			}
			Intent intent = new Intent(this, UserGuideActivity.class);
			intent.putExtra("nextActivity", LoginActivity.class
					.getName());
			copyIntentExtras(intent);
			startActivity(intent);
			finish();
		} else {
			// A blank session key means no logged-in user, so no contact or login work is done
			// here.
			if (AppUtils.isBlank(UserSession.getInstance().sessionKey)) {
				LoadingDelayThread loadingDelay = new LoadingDelayThread(this);
				loadingDelay.start();
			} else {
				ContactManager contactManager = (ContactManager) this.loader;
				UserSession us = UserSession.getInstance();
				String username = us.username;
				if (AppUtils.isBlank(username)) {
					// Each blank field falls back to a default: username and email use
					// defaultUsername, while account and phoneNumber use defaultAccount.
					username = us.defaultUsername;
				}

				us = UserSession.getInstance();
				String account = us.account;
				if (AppUtils.isBlank(account)) {
					account = us.defaultAccount;
				}
				us = UserSession.getInstance();
				String email = us.email;
				if (AppUtils.isBlank(email)) {
					email = us.defaultUsername;
				}
				us = UserSession.getInstance();
				String phoneNumber = us.phoneNumber;
				if (AppUtils.isBlank(phoneNumber)) {
					phoneNumber = us.defaultAccount;
				}					

				contactManager.saveContactInfo(//
						username, account, email, phoneNumber,
						UserSession.getInstance().sessionKey);
				
				List<AccountRecord> accountList = ((ContactManager) loader).getContactList();
				// With a null or empty list, appConfig stays null and no login is posted;
				// otherwise the first record becomes the session account.
				if (accountList == null || accountList.size() == 0) {
					LoadingTimeoutThread loadingTimeout = new LoadingTimeoutThread(
							LoadingActivity.this);
					loadingTimeout.start();
				} else {
					appConfig = UserSession.getInstance();
					appConfig.setAccount(accountList.get(0));
				}
			}
		}

		((ContactManager) this.loader).setCallback(this);
		// Posting the login defers it until onCreate has returned, after the callback has been
		// registered.
		if (appConfig != null) {
			new Handler().post(new LoadRunnable());
		}
	}

	/**
	 * Runs the ContactManager login with the chosen session, false and 1000.
	 */
	final class LoadRunnable implements Runnable {

		private LoadingActivity activity = LoadingActivity.this;

		@Override
		public final void run() {
			((ContactManager) activity.loader)
					.login(activity.appConfig, false, 1000);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loader != null)
			loader.release();
	}

	/**
	 * Order matters: AppConfig.userId is set before StatsReporter.init, and each later step
	 * re-runs init if logger is still null, enqueuing tasks only when a logger exists.
	 */
	private void initAnalytics() {

		MobclickAgent.setDebugMode(false);
		MobclickAgent.setAutoLocation(false);
		MobclickAgent.onError(this);

		// 获取上下文
		Context context = getApplicationContext();

		AppConfig.userId = UserSession.getInstance().appId;

		StatsReporter.init();
		/** 增加信号强度监听 **/
		DeviceInfo.listenSignalStrength(context);

		/** 开启轮询任务 **/
		if (10000L > 0L) {
			// The condition is constant, so polling is set to run every 10 000 ms before it
			// starts.
			PollingScheduler.intervalMillis = 10000L;
		}
		PollingScheduler.start(context);

		/** 上报设备信息 **/
		if (StatsReporter.logger == null) {
			StatsReporter.init();
		}
		if (StatsReporter.logger != null){
			DeviceInfoTask deviceInfoTask = new DeviceInfoTask(context, true);
			StatsReporter.logger.enqueue(deviceInfoTask);
		}
		

		/** 上报统计日志 **/
		Context appContext = getApplicationContext();

		if (StatsReporter.logger == null) {
			StatsReporter.init();
		}
		if (StatsReporter.logger != null){
			// An APN type of 0 skips uploading; 1 queues the log upload plus five zip tasks, 2
			// queues the upload plus four (no EVENT), and other values queue only the upload.
			int apn = DeviceInfo.getApnType(appContext);
			if (apn != 0) {
				LogUploadTask logUploadTask = new LogUploadTask(appContext);
				StatsReporter.logger.enqueue(logUploadTask);
			}

			switch (apn) {
			case 1:
				// 上传 EVENT, EXCEPTION, ERROR, IMPORTANT, ONLOC
				ZipFilesTask aTtask = new ZipFilesTask(appContext, ReportType.EVENT, null);
				StatsReporter.logger.enqueue(aTtask);
				ZipFilesTask bTask = new ZipFilesTask(appContext, ReportType.EXCEPTION, null);
				StatsReporter.logger.enqueue(bTask);
				ZipFilesTask cTask = new ZipFilesTask(appContext, ReportType.ERROR, null);
				StatsReporter.logger.enqueue(cTask);
				ZipFilesTask dTask = new ZipFilesTask(appContext, ReportType.IMPORTANT, null);
				StatsReporter.logger.enqueue(dTask);
				ZipFilesTask eTask = new ZipFilesTask(appContext, ReportType.ONLOC, null);
				StatsReporter.logger.enqueue(eTask);
				break;

			case 2:
				// 上传 EXCEPTION, ERROR, IMPORTANT, ONLOC
				ZipFilesTask bTask1 = new ZipFilesTask(appContext, ReportType.EXCEPTION, null);
				StatsReporter.logger.enqueue(bTask1);
				ZipFilesTask cTask1 = new ZipFilesTask(appContext, ReportType.ERROR, null);
				StatsReporter.logger.enqueue(cTask1);
				ZipFilesTask dTask1 = new ZipFilesTask(appContext, ReportType.IMPORTANT, null);
				StatsReporter.logger.enqueue(dTask1);
				ZipFilesTask eTask1 = new ZipFilesTask(appContext, ReportType.ONLOC, null);
				StatsReporter.logger.enqueue(eTask1);

				break;

			default:
				break;
			}

			
		}
	}

	/**
	 * Sends the user to the login screen with the launch extras and closes this screen.
	 */
	public static void enterMain(LoadingActivity activity) {
		Intent intent = AppUtils.getLoginIntent(activity);
		activity.copyIntentExtras(intent);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Resets sessions, runs the startup task and starts the background services, then opens the
	 * main screen; service failures are swallowed so navigation still happens.
	 */
	public static void finishLaunch(LoadingActivity activity) {
		AppUtils.resetSessions();
		AppUtils.runStartupTask();
		try {
			// The sync service starts only when appId is non-blank and the status is "0".
			if(!AppUtils.isBlank(UserSession.getInstance().appId)&&"0".equals(UserSession.getInstance().getStatus())){
				AppUtils.startSynService(false);		
			}
		} catch (Exception e) {
		}
		try
        {
            // The flag key joins userId and a suffix, e.g. userId 42 gives
            // "42_sync_personalcontact"; the recommendation service starts whatever the flag says.
            if(MyApplication.getInstance().appController.isSyncEnabled(UserSession.getInstance().userId + "_" + "sync_personalcontact"))
            	activity.startService(new Intent(MyApplication.getInstance(), SyncPersonalContactService.class));
            activity.startService(new Intent(MyApplication.getInstance(), NewRecommendAttentionService.class));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
		Intent intent = AppUtils.getMainIntent(activity);
		activity.copyIntentExtras(intent);
		activity.startActivity(intent);
		try {
			activity.finish();
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the user cannot leave while loading; every other key is reported as
		// unhandled without calling super.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

	@Override
	public final void onStatus(String error, String errorMessage) {
		Message message = new Message();
		// "0" maps to 3 and "-1" to 5; anything else, null included, maps to 1 and carries
		// errorMessage.
		if ("0".equals(error)) {
			message.what = 3;
		} else if ("-1".equals(error)) {
			message.what = 5;
		} else {
			message.what = 1;
			message.obj = errorMessage;
		}
		messageHandler.sendMessage(message);
	}

	/**
	 * Sync results are not used on this screen.
	 */
	@Override
	public final void onSyncResult(String status, String sendNum, String filesize, String filedir) {
	}

	/**
	 * Forwards menu_tag, the QRCC query value as encryptInfo, and, when the URI host is VideoConf,
	 * its roomid (for example roomid=88 gives video_conf_roomid "88").
	 */
	private void copyIntentExtras(Intent newInt) {
		if (getIntent().hasExtra("menu_tag")) {
			newInt.putExtra("menu_tag", getIntent().getStringExtra("menu_tag"));
		}
		
		Uri data = getIntent().getData();
		if (data != null) {
			// 处理二维码跳转
			String encryptInfo = data.getQueryParameter("QRCC");//二维码key
			if (!TextUtils.isEmpty(encryptInfo)) {
				newInt.putExtra("encryptInfo", encryptInfo);
			}
			
			if ("VideoConf".equals(data.getHost())) {
				String roomid = data.getQueryParameter("roomid");
				if (!TextUtils.isEmpty(roomid)) {
					newInt.putExtra("video_conf_roomid", roomid);
				}
			}
		}
	}
}
