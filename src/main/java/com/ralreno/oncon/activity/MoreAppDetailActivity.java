/*
 * Shows the details of one app received under the "data" extra and drives its purchase, download,
 * install and launch from a single status button. onCreate fills the views, posts any detail
 * cached in AppStore at once and starts MoreAppDetailLoadThread. DetailHandler messages then
 * update the description, screenshots, progress bar and button on the main thread. Download
 * progress arrives either as increments or as absolute values, and when the bar reaches its
 * maximum the downloaded APK is handed to the installer. On Back or the title's left button, the
 * app and its status at open are returned to the caller.
 */
package com.ralreno.oncon.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;

import unnamed.ApiTaskRunner;
import unnamed.AppCacheEntry;
import unnamed.AppCenterManager;
import unnamed.AppInfo;
import unnamed.AppStore;
import unnamed.AppUtils;
import unnamed.ContactManager;
import unnamed.DownloadDbHolder;
import unnamed.DownloadManager;
import unnamed.ImageLoader;
import unnamed.MemberDao;
import unnamed.MoreAppAdapter;
import unnamed.MoreAppDetailCachedImageCallback;
import unnamed.MoreAppDetailCommentCallback;
import unnamed.MoreAppDetailDownloadThread;
import unnamed.MoreAppDetailImageCallback;
import unnamed.MoreAppDetailLoadThread;
import unnamed.MoreAppDetailPackageReceiver;
import unnamed.UserSession;

/** 更多应用详情Activity
 */
public class MoreAppDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Local app store; queried in onCreate for a cached copy of the detail.
	 */
	private AppStore appDataStore;
	private AppCenterManager packageHelper;
	/**
	 * Supplies the member record whose name and enterId are later passed to launchApp.
	 */
	private MemberDao cacheStore;
	
	/**
	 * Its resumeEnabled flag is set true when a download starts and false when the user pauses.
	 */
	private DownloadManager downloader;
	/**
	 * Holds download records; the record for apkName is removed once the progress bar completes.
	 */
	private DownloadDbHolder installer;
	private TextView nameView;
	private TextView versionView;
	private TextView releaseDateView;
	private TextView classCodeView;
	private TextView introView;
	private ImageView iconView;
	private Button statusButton;
	private ProgressBar progressBar;
	private LinearLayout screenshotLayout;
	/**
	 * Shared layout for every screenshot: 200 by 300 dip, with a 10 dip margin on the left and
	 * right.
	 */
	private LinearLayout.LayoutParams screenshotParams;
	private int margin;

	/**
	 * Folder of the downloaded APK, set from outside through setApkFile; it is joined with the
	 * file name derived from apkName before install.
	 */
	private File apkFile;
	/**
	 * Set from installUrl in startDownload; it names both the download record and the file to
	 * install.
	 */
	private String apkName;

	private AppInfo app;

	private BroadcastReceiver packageReceiver = new MoreAppDetailPackageReceiver(this);
	private ImageLoader imageLoader;

	private DetailHandler handler = new DetailHandler();
	
	/**
	 * installStatus as it was when the screen opened; returned so the list screen can tell whether
	 * it changed.
	 */
	private String oldStatus;
	
	/**
	 * Filled from the member record in onCreate and left null when no record is found; passed with
	 * userId and sessionToken to launchApp.
	 */
	private String hostId;
	private String hostKey;
	/**
	 * userId holds the enter code and sessionToken the employee id, both passed through
	 * nullToEmpty.
	 */
	private String userId;
	private String sessionToken;

	public static final int MSG_REPLY_ERROR = 0x02;
	public static final int MSG_LOAD_SUCESS = 0x01;
	public static final int MSG_TRANSFER_PRE_COMPELTED = 0x0a;
	public static final int MSG_TRANSFER_COMPELTED = 0x0b;
	/**
	 * Has the same value 0x05 as MSG_INSTALL_SUCESS, so a message sent with it runs the
	 * MSG_INSTALL_SUCESS case.
	 */
	public static final int MSG_ALREADY_INSTALLED = 0x05;
	public static final int MSG_ALREADY_PURCHASED = 0x03;
	public static final int MSG_SDCARD_NOT_AVAIABLE = 0x08;
	public static final int MSG_TRANSFER_FAIL = 0x09;
	public static final int MSG_FREE_PURCHASE_FAIL = 0x04;
	public static final int MSG_INSTALL_SUCESS = 0x05;
	public static final int MSG_INSTALL_FAIL = 0x06;
	public static final int MSG_UPDATE_BUTTON = 0x07;

	/** 消息处理类 */
	public final class DetailHandler extends Handler {

		private MoreAppDetailActivity activity = MoreAppDetailActivity.this;

		/**
		 * The handler is created with the activity on the main thread, so every case updates views
		 * directly; getHandler exposes it to other classes.
		 */
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case MSG_SDCARD_NOT_AVAIABLE:
					showToastRes(R.string.moreapp_sdcard_not_exist);
					break;
				case MSG_TRANSFER_FAIL:
					showToastRes(R.string.moreapp_download_fail);
					break;
				case MSG_LOAD_SUCESS:
					AppInfo detail = (AppInfo) msg.obj;
					introView.setText(detail.appDesc); // the detail and its cached copy carry the description as appDesc
					// Old screenshots are cleared first, since both the cached detail and the
					// loaded detail can arrive.
					screenshotLayout.removeAllViews();
					if (detail.screenImages != null && detail.screenImages.size() > 0) {
						for (String[] screenshot : detail.screenImages) {
							ImageView image = new ImageView(activity);
							image.setBackgroundColor(Color.parseColor("#a5a5a5"));
							image.setScaleType(ImageView.ScaleType.FIT_CENTER);
							image.setLayoutParams(screenshotParams);
							// Element 1 of each screenshot entry is its URL.
							String resUrl = screenshot[1];
							String[] nls = resUrl.split("/");
							String resName = nls[nls.length - 1];
							// The cache file name is appId, "_" and the last URL segment: appId
							// "42" and a URL ending in "/img/s1.png" give "42_s1.png" under
							// packageHelper.cacheDir.
							String filename = app.appId + "_" + resName;
							String filepath = packageHelper.cacheDir + filename;
							File dstFile = new File(filepath);
							// A cached file is loaded from disk; otherwise the URL is loaded with
							// a callback that is given the cache path.
							if (dstFile.exists()) {
								imageLoader.loadImage(filepath, new MoreAppDetailImageCallback(activity, image), 3015);
							} else {
								imageLoader.loadImage(resUrl, new MoreAppDetailCachedImageCallback(activity, image, filepath), 3014);
							}
							screenshotLayout.addView(image);
						}
					}
					break;
				case MSG_REPLY_ERROR:
					showToastRes(R.string.moreapp_operate_fail);
					break;
				case MSG_TRANSFER_PRE_COMPELTED:
					// obj is the total size, and it becomes the bar's maximum before progress
					// messages are counted against it.
					int max = (Integer) msg.obj;
					progressBar.setMax(max);
					break;
				case MSG_TRANSFER_COMPELTED:
					int len = msg.arg1;
					int amount = (Integer) msg.obj;
					// arg1 0 adds obj to the current progress and arg1 1 sets it outright: with
					// max 1000 and progress 600, an add of 400 reaches 1000 and completes the
					// download.
					if (len == 0) {
						int newProgress = amount + progressBar.getProgress();
						progressBar.setProgress(newProgress);
					} else if (len == 1) {
						progressBar.setProgress(amount);
					}
					// Completion requires progress to equal max exactly; ProgressBar clamps any
					// value above max to max.
					if (progressBar.getProgress() == progressBar.getMax()) {
						progressBar.setVisibility(View.GONE);
						Message deliver = new Message();
						deliver.what = MSG_ALREADY_INSTALLED;
						// The app is marked installed and the installed message is posted before
						// the APK install starts.
						getApp(activity).installed = true;
						deliver.obj = getApp(activity);
						getHandler(activity).sendMessage(deliver);
						// The download record is removed, and the file in apkFile named by
						// MoreAppAdapter.getFileName(apkName) is passed to installApk.
						installer.removeRecord(getApkName(activity));
						File apkFolderFile = new File(getApkFile(activity), MoreAppAdapter.getFileName(getApkName(activity)));
						packageHelper.installApk(apkFolderFile);
					}
					break;
				case MSG_ALREADY_PURCHASED:
					activity.showToastRes(R.string.moreapp_buy_seccuss);
					// After a purchase, the app menu is synced with the server and the button is
					// redrawn for the current app.
					ContactManager.syncAppMenu(UserSession.getInstance().database, UserSession.getInstance().sessionId,
							MyApplication.getInstance().appController.getEnterCode(),
							MyApplication.getInstance().appController.getEmpId());

					packageHelper.updateButton(getApp(activity), statusButton);
					break;
				case MSG_FREE_PURCHASE_FAIL:
					activity.showToastRes(R.string.moreapp_buy_fail_rebuy);
					break;
				case MSG_INSTALL_SUCESS:
					// Uses the app carried in obj, not the activity's field, to redraw the button.
					AppInfo installedApp = (AppInfo) msg.obj;
					activity.showToastRes(R.string.moreapp_install_seccuss);
					ContactManager.syncAppMenu(UserSession.getInstance().database, UserSession.getInstance().sessionId,
							MyApplication.getInstance().appController.getEnterCode(),
							MyApplication.getInstance().appController.getEmpId());
					packageHelper.updateButton(installedApp, statusButton);
					break;
				case MSG_INSTALL_FAIL:
					activity.showToastRes(R.string.moreapp_install_fail_reinstall);
					break;
				case MSG_UPDATE_BUTTON:
					packageHelper.updateButton(getApp(activity), statusButton);
					break;
			}

		}
	}
	
	/**
	 * These static accessors expose the private download state, app and handler to other classes.
	 */
	public static String getApkName(MoreAppDetailActivity activity) {
		return activity.apkName;
	}
	
	public static void setApkFile(MoreAppDetailActivity activity, File apkFile) {
		activity.apkFile = apkFile;
	}

	public static File getApkFile(MoreAppDetailActivity activity) {
		return activity.apkFile;
	}
	
	public static DownloadManager getDownloader(MoreAppDetailActivity activity) {
		return activity.downloader;
	}
	
	public static AppInfo getApp(MoreAppDetailActivity activity) {
		return activity.app;
	}
	
	public static DetailHandler getHandler(MoreAppDetailActivity activity) {
		return activity.handler;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.packageHelper = new AppCenterManager(this);
		this.appDataStore = new AppStore(UserSession.getInstance().database);

		this.imageLoader = ImageLoader.getInstance();
		this.screenshotParams = new LinearLayout.LayoutParams(AppUtils.dipToPx(this, 200), AppUtils.dipToPx(this, 300));
		this.margin = AppUtils.dipToPx(this, 10);
		this.screenshotParams.leftMargin = margin;
		this.screenshotParams.rightMargin = margin;

		this.downloader = new DownloadManager(this);
		this.installer = new DownloadDbHolder(this);

		setContentView(R.layout.activity_more_app_detail);
		// The caller must pass the app under the "data" extra.
		this.app = (AppInfo) getIntent().getExtras().get("data");
		this.oldStatus = this.app.installStatus;
		this.screenshotLayout = (LinearLayout) findViewById(R.id.appcenter_more_app_detail_screenimg_LL);
		this.iconView = (ImageView) findViewById(R.id.appcenter_more_app_detail_icon);
		this.nameView = (TextView) findViewById(R.id.appcenter_more_app_detail_name);
		this.versionView = (TextView) findViewById(R.id.appcenter_more_app_detail_version);
		this.releaseDateView = (TextView) findViewById(R.id.appcenter_more_app_detail_releasedate_d);
		this.classCodeView = (TextView) findViewById(R.id.appcenter_more_app_detail_class_code_d);
		this.statusButton = (Button) findViewById(R.id.appcenter_more_app_detail_status_btn);
		this.introView = (TextView) findViewById(R.id.appcenter_more_app_detail_intro_value);
		this.progressBar = (ProgressBar) findViewById(R.id.downloadPB);

		this.cacheStore = new MemberDao(UserSession.getInstance().database);
		userId = AppUtils.nullToEmpty(MyApplication.getInstance().appController.getEnterCode());
		sessionToken = AppUtils.nullToEmpty(MyApplication.getInstance().appController.getEmpId());
		// The member is looked up by enter code and employee id; its name and enterId are kept for
		// launching the app.
		AppCacheEntry session = cacheStore.findMemberByEnterAndEmpid(userId, sessionToken);
		if (session != null) {
			hostId = session.name;
			hostKey = session.enterId;
		}

		// A fallback drawable is shown when no icon bitmap is available.
		Bitmap icon = packageHelper.loadIcon(app);
		if (icon == null) {
			iconView.setImageResource(R.drawable.baidu);
		} else {
			iconView.setImageBitmap(icon);
		}
		nameView.setText(this.app.name);
		versionView.setText(new StringBuilder(getString(R.string.softver))
				.append(this.app.version).toString());
		
		String releaseDate = "";
		// Keeps the first 10 characters only when the value is longer than 10. A value of 10
		// characters or fewer shows as it is.
		if (!AppUtils.isBlank(app.relTime)) {
			releaseDate = app.relTime.length() > 10 ? app.relTime.substring(0, 10) : app.relTime;
		}
		releaseDateView.setText(releaseDate);
		classCodeView.setText(this.app.class1Code);
		packageHelper.updateButton(this.app, statusButton);

		this.screenshotLayout.removeAllViews();

		// A cached detail is posted as MSG_LOAD_SUCESS, so the handler draws it after onCreate
		// returns; MoreAppDetailLoadThread starts right after.
		AppInfo cachedApp = appDataStore.queryAppDetail(app.appId);
		if (cachedApp != null) {
			handler.obtainMessage(MSG_LOAD_SUCESS, cachedApp).sendToTarget();
		}
		
		new MoreAppDetailLoadThread(this).start();
		// Package broadcasts carry a package: URI, so the data scheme must be set for the filter
		// to match them.
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		this.registerReceiver(packageReceiver, filter);
	}

	/**
	 * @see com.ralreno.oncon.activity.BaseActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(packageReceiver);
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.common_title_TV_left:
			finishWithResult();
			break;

		case R.id.appcenter_more_app_detail_status_btn:
			// The button's label chooses the action: the localized pause text pauses, the download
			// text starts a download, and any other label launches.
			CharSequence text = ((Button) v).getText();
			String pasued = getResources().getString(R.string.moreapp_pause);
			String download = getResources().getString(R.string.download);
			if (pasued.equals(text)) {
				// Pausing only clears resumeEnabled and restores the download label.
				downloader.resumeEnabled = false;
				((Button) v).setText(R.string.download);
				break;
			} else {

				// installStatus "0" sends a purchase with code "0"; "1" downloads or launches; "2"
				// sends a purchase with code "1" and, for a native app not yet installed, also
				// downloads or launches. Any other value does nothing.
				if ("0".equals(app.installStatus)) {
					startPurchase(app, "0");
				} else if ("1".equals(app.installStatus)) {
					if (download.equals(text)) {
						startDownload(app);
						progressBar.setVisibility(View.VISIBLE);

						((Button) v).setText(R.string.moreapp_pause);
					} else {
						packageHelper.launchApp(app, hostId, userId, UserSession.getInstance().sessionId, hostKey, sessionToken);
					}
				} else if ("2".equals(app.installStatus)) {
					startPurchase(app, "1");
					if ("native".equals(app.type) && !app.installed) { // 本地应用
						if (download.equals(text)) {
							startDownload(app);
							progressBar.setVisibility(View.VISIBLE);

							((Button) v).setText(R.string.moreapp_pause);
						} else {
							packageHelper.launchApp(app, hostId, userId, UserSession.getInstance().sessionId, hostKey, sessionToken);
						}
					}
				}
			}
			break;
		}
	}

	private void startPurchase(AppInfo app, String scode) {
		// The callback receives the app and scode so the API response is handled for this
		// purchase; progress display is turned off on the runner.
		MoreAppDetailCommentCallback callback = new MoreAppDetailCommentCallback(this, app, scode);
		ApiTaskRunner runner = new ApiTaskRunner(this, callback);
        runner.setProgressEnabled(false);
		runner.installApp(MyApplication.getInstance().appController.getEnterCode(),
				MyApplication.getInstance().appController.getEmpId(),
				UserSession.getInstance().sessionId,
				app.appId, app.type, scode);
	}

	/**
	 * Nothing starts for a blank installUrl or for one not ending in ".apk", such as
	 * ".../app.zip"; in the second case apkName is still set.
	 */
	private void startDownload(AppInfo app) {
		if (!AppUtils.isBlank(app.installUrl)) {
			this.apkName = app.installUrl;
			if (!this.apkName.endsWith(".apk")) {
				return;
			} else {
				new MoreAppDetailDownloadThread(this).start();
				downloader.resumeEnabled = true;
			}
		}
	}

	/**
	 * 返回键关闭界面并回传结果
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the result through finishWithResult. All other keys are reported as not
		// handled.
		boolean handled = false;
		
		// 返回事件
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			handled = true;
		}
		
		return handled;
	}
	
	private void finishWithResult() {
		Bundle bundle = new Bundle();
		// The keys match what MoreAppByClassActivity.onActivityResult reads; RESULT_OK is set
		// whatever happened on this screen.
		bundle.putString("oldInstallStatus", oldStatus);
		bundle.putSerializable("data", app);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
	
} // end class
