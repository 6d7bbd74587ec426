/*
 * Shows the about screen and checks whether a newer app version exists. onCreate fills in the
 * version text and, when all three custom values are stored, a custom app name, company name and
 * logo. Tapping the check-version button starts UpdateCheckTask, which sends an update request off
 * the UI thread. onPostExecute then compares the remote version with the installed one part by
 * part. When the remote version is newer, handleDownloadedUpdate either offers the already
 * downloaded file or asks updateManager to broadcast an update alert. Otherwise a message to
 * UpdateHandler shows a no-update toast.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import net.sqlcipher.R;

import unnamed.AboutDismissListener;
import unnamed.AboutPopupDismissListener;
import unnamed.AppUtils;
import unnamed.BitmapCache;
import unnamed.ClearFileConfirmListener;
import unnamed.EventIds;
import unnamed.Logger;
import unnamed.Sender;
import unnamed.StatsReporter;
import unnamed.StoragePaths;
import unnamed.TerminalCstmDao;
import unnamed.UpdateInfo;
import unnamed.UpdateManager;
import unnamed.UpdateRequest;
import unnamed.UserSession;
import unnamed.XmlSender;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

	private TextView softVersionView;
	private TextView appNameView;
	private TextView companyNameView;
	private ImageView logoView;
	/**
	 * Store for per-language custom values; it may be null, in which case the default name,
	 * company and logo in the layout stay.
	 */
	private TerminalCstmDao settingStore;
	/**
	 * Stays null until an update check returns non-null info, so handleDownloadedUpdate must only
	 * run after onPostExecute has set it.
	 */
	private UpdateManager updateManager;
	/**
	 * Posts the no-update toast on the UI thread with message code 1.
	 */
	private UpdateHandler updateHandler = new UpdateHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		settingStore = TerminalCstmDao.getInstance(UserSession.getInstance().dbHelper);
		
		softVersionView = (TextView) findViewById(com.ralreno.cqyd.R.id.softver);
		appNameView = (TextView) findViewById(com.ralreno.cqyd.R.id.softname);
		companyNameView = (TextView) findViewById(com.ralreno.cqyd.R.id.companyname);
		logoView = (ImageView) findViewById(com.ralreno.cqyd.R.id.logo);
		
		Logger.debug("com.ralreno.cqyd", "发布时间: 2015年12月02日");
		
        // The version line is three resource strings joined in order: label, version number,
        // release time.
        softVersionView.setText(getString(com.ralreno.cqyd.R.string.softver) + 
				getString(com.ralreno.cqyd.R.string.app_version) + 
				getString(com.ralreno.cqyd.R.string.app_release_time));
        
    	if (settingStore != null) {
	        String logoFilePath = settingStore.getCstmValue("setting", getLanguage()),
	        	appName = settingStore.getCstmValue("appName", getLanguage()),
				appCom = settingStore.getCstmValue("appCom", getLanguage());
	        
	        // The custom branding is applied only when the name, company and logo path are all
	        // non-empty; if any one is missing, none of them is shown.
	        if(!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appCom) && !TextUtils.isEmpty(logoFilePath)) {
	        	appNameView.setText(appName);
	        	companyNameView.setText(appCom);
	        	
	        	try {
	        		// A missing bitmap or any failure while loading it falls back to the built-in
	        		// logo resource.
	        		Bitmap bitmap = BitmapCache.getInstance().getCachedBitmap(logoFilePath);
		        	if(bitmap != null) {
		        		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		        		logoView.setImageDrawable(drawable);
		        	} else {
		        		logoView.setBackgroundResource(com.ralreno.cqyd.R.drawable.logo);
		        	}
	        	} catch(Exception e) {
	        		e.printStackTrace();
	        		logoView.setBackgroundResource(com.ralreno.cqyd.R.drawable.logo);
	        	}
	        }
        }
    	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatsReporter.onPageResume(EventIds.ABOUT_PAGE);	// 关于页面
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == com.ralreno.cqyd.R.id.common_title_TV_left) {
			finish();
		} else if (v.getId() == com.ralreno.cqyd.R.id.help) {
			StatsReporter.onEvent(getApplicationContext(), EventIds.ABOUT_HELP, null, null);
			Intent intent = new Intent(this, HelpActivity.class);
			startActivity(intent);
		} else if (v.getId() == com.ralreno.cqyd.R.id.checkVersion) {
			StatsReporter.onEvent(getApplicationContext(), EventIds.ABOUT_CHECK_VERSION, null, null);
			// In debug mode no request is sent; only a toast is shown.
			if (MyApplication.debugMode) {
				showToastRes(com.ralreno.cqyd.R.string.app_updateing_tip);
			} else {
				// The dialog is shown only if it exists and is not already showing; onPostExecute
				// dismisses it whatever the result.
				if (progressDialog != null && !progressDialog.isShowing()) {
					progressDialog.setMessage("正在检查版本...");
					progressDialog.setCancelable(false);
					progressDialog.show();
				}
				new UpdateCheckTask().execute();
			}
		} else if(v.getId() == com.ralreno.cqyd.R.id.intro) {
			StatsReporter.onEvent(getApplicationContext(), EventIds.ABOUT_INTRO, null, null);
			Intent intent = new Intent(this, UserGuideActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Runs the request in doInBackground and handles the reply on the UI thread in onPostExecute;
	 * it reaches the activity through the outer instance.
	 */
	public final class UpdateCheckTask extends AsyncTask<Object, Object, Object> {
		private AboutActivity owner = AboutActivity.this;
		@Override
		protected final Object doInBackground(Object... param) {
			String osVersion = Build.VERSION.RELEASE; // 操作系统版本
			String appVersion = owner.getString(com.ralreno.cqyd.R.string.app_version);
			String url = owner.getString(com.ralreno.cqyd.R.string.url_report_request);
			String dtype = owner.getString(com.ralreno.cqyd.R.string.app_dtype);
			String userid = owner.getString(com.ralreno.cqyd.R.string.app_userid);
			UpdateRequest req = new UpdateRequest(userid, dtype, appVersion + "@"
			        + osVersion);
			Sender sender = XmlSender.getInstance(url);
			sender.setTimeout(5000);
			InputStream response = sender.send(req.toString());
			req.response(response);
			// The reply stream is handed to the request to parse, and the parsed result is
			// returned as UpdateInfo, or null.
			return (UpdateInfo) req.getResult();
		}

		@Override
		protected final void onPostExecute(Object result) {
			UpdateInfo updateInfo = (UpdateInfo) result;
			super.onPostExecute(updateInfo);
			if (owner.progressDialog != null && owner.progressDialog.isShowing())
				owner.progressDialog.dismiss();
			
			// A null result is shown as a connection error dialog rather than as "no update".
			if (updateInfo == null) {
				new AlertDialog.Builder(owner).setTitle(owner.getString(com.ralreno.cqyd.R.string.memo))
				.setPositiveButton(owner.getString(com.ralreno.cqyd.R.string.confirm),
				        new AboutPopupDismissListener(this))
				.setMessage(owner.getString(com.ralreno.cqyd.R.string.one_login_socket_exception)).show();
			} else {
				owner.updateManager = UpdateManager.getInstance(owner);
				getUpdateManager(owner).setUpdateInfo(updateInfo);
				// If the manager reports no update info, nothing further is shown.
				if (getUpdateManager(owner).hasUpdateInfo()) {
					// 更新广播的动作和消息
					Intent intent = new Intent("com.ralreno.cqyd.action.APPUPDATE");
					String appVersion = owner.getString(com.ralreno.cqyd.R.string.app_version); // 终端程序版本
					String remoteURL = updateInfo.url;
					// The file name is the text after the last slash: "a/b/app.apk" gives
					// "app.apk". A URL with no slash gives the whole URL.
					int index = remoteURL.lastIndexOf("/");
					String fileName = remoteURL.substring(index + 1, remoteURL.length());
					// 增加属性
					intent.putExtra("appversion", appVersion);
					intent.putExtra("url", remoteURL);
					// The local path is the new-version directory, then the remote version, then
					// the file name, so each version is saved under its own name.
					intent.putExtra("localFilePath", StoragePaths.newVersionDir + updateInfo.version + fileName);
					// 版本比较
					if (updateInfo != null && !AppUtils.isBlank(updateInfo.version)
							&& !appVersion.equals(updateInfo.version)) {
						String remoteVersion = updateInfo.version;
						// Pads the remote version to three parts: "3" becomes "3.0.0" and "3.1"
						// becomes "3.1.0".
						if (remoteVersion.indexOf(".") < 0) remoteVersion += ".0";
						if (remoteVersion.indexOf(".", remoteVersion.indexOf(".") + 1) < 0) remoteVersion += ".0";
						String remoteVersionA, remoteVersionB, remoteVersionC;
						// Splits the remote version "A.B.C" at its first two dots, e.g. "2.10.3"
						// gives "2", "10" and "3". C keeps everything after the second dot. A
						// remote version with fewer than two dots is padded with ".0" parts; the
						// installed version needs at least two dots, or substring throws.
						remoteVersionA = remoteVersion.substring(0, remoteVersion.indexOf("."));
						remoteVersion = remoteVersion
						        .substring(remoteVersion.indexOf(".") + 1);
						remoteVersionB = remoteVersion.substring(0, remoteVersion.indexOf("."));
						remoteVersionC = remoteVersion
						        .substring(remoteVersion.indexOf(".") + 1);
						appVersion = new String(appVersion);
						String appVersionA, appVersionB, appVersionC;
						appVersionA = appVersion.substring(0, appVersion.indexOf("."));
						appVersion = appVersion.substring(appVersion.indexOf(".") + 1);
						appVersionB = appVersion.substring(0, appVersion.indexOf("."));
						appVersionC = appVersion.substring(appVersion.indexOf(".") + 1);
						// Parts are compared as numbers, or with String.compareTo when a part is
						// not a number. The first part that differs decides, and only a greater
						// remote part leads to handleDownloadedUpdate.
						if (UpdateManager.compareVersionPart(remoteVersionA, appVersionA) > 0) { // 比较A版本
							owner.handleDownloadedUpdate(intent);
						} else if (UpdateManager.compareVersionPart(remoteVersionA, appVersionA) == 0) {
							if (UpdateManager.compareVersionPart(remoteVersionB, appVersionB) > 0) { // 比较B版本
								owner.handleDownloadedUpdate(intent);
							} else if (UpdateManager.compareVersionPart(remoteVersionB, appVersionB) == 0) {
								if (UpdateManager.compareVersionPart(remoteVersionC, appVersionC) > 0) { // 比较C版本
									owner.handleDownloadedUpdate(intent);
								} else {
									// Equal versions, or a remote version that is older at the
									// first part that differs, end in the no-update toast.
									owner.updateHandler.sendEmptyMessage(1);
								}
							} else {
								owner.updateHandler.sendEmptyMessage(1);
							}
						} else {
							owner.updateHandler.sendEmptyMessage(1);
						}
					} else {
						owner.updateHandler.sendEmptyMessage(1);
					}
				}
			}
		}
	}

	/**
	 * An update file already at localFilePath is offered in a dialog: confirm passes the file to
	 * ClearFileConfirmListener, and cancel dismisses. Without the file, the intent goes to
	 * updateManager as an alert broadcast.
	 */
	public final void handleDownloadedUpdate(Intent intent) {
		final String path = intent.getStringExtra("localFilePath");
		final File f = new File(path);
		if (f.exists()) { // 如果文件已经下载
			String message = getString(com.ralreno.cqyd.R.string.app_upd_downfinish);
			new AlertDialog.Builder(this).setTitle(getString(com.ralreno.cqyd.R.string.memo))
					.setPositiveButton(getString(com.ralreno.cqyd.R.string.confirm),
							new ClearFileConfirmListener(this, f))
					.setNegativeButton(getString(com.ralreno.cqyd.R.string.cancel),
							new AboutDismissListener(this)).setMessage(message)
					.show();
		} else {
			updateManager.sendAlertBroadcast(intent);
		}
	}

	/**
	 * Holds the activity through a weak reference, so a message that arrives after the activity is
	 * gone is dropped.
	 */
	static final class UpdateHandler extends Handler {
		private WeakReference<AboutActivity> activityRef;

		UpdateHandler(AboutActivity activity) {
			activityRef = new WeakReference<AboutActivity>(activity);
		}

		@Override
		public final void handleMessage(final Message msg) {
			AboutActivity owner = activityRef.get();
			if (owner == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				owner.showToastRes(com.ralreno.cqyd.R.string.update_noupdate);
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Static accessor used by the task to reach the activity's manager after it has been assigned.
	 */
	public static UpdateManager getUpdateManager(AboutActivity activity) {
		return activity.updateManager;
	}
}
