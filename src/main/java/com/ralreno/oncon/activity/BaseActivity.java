/*
 * Base class for the app's screens. It registers receivers for app exit, update and screen or home
 * events, records the screen size once, and keeps foreground state in the application object so
 * onResume can decide whether to show the pattern lock screen. It also provides shared helpers for
 * toasts, a loading dialog, a full-screen popup, slide transitions and keyboard hiding. Several
 * fields are static and so shared by every activity instance: the popup, the exit flag, the screen
 * dimensions, the lock flag and the page name.
 */
package com.ralreno.oncon.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.ralreno.oncon.receiver.ScreenOrHomeReceiver;
import com.ralreno.oncon.update.UpdateServiceReceiver;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.OauthHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.AppUtils;
import unnamed.BaseActivityHandler;
import unnamed.ExitAppReceiver;
import unnamed.LoadingDialog;
import unnamed.SessionCleanupThread;
import unnamed.AppUtils2;
import unnamed.TimeSyncThread;

public class BaseActivity extends Activity implements View.OnClickListener, OnNotiReceiver.NotiListener {
	private static PopupWindow mPopupWindow = null;
	private static boolean exitList = false;

	public static int screenWidth = 0;
	public static int screenHeight = 0;
	
	public static boolean showLock = false;				// 是否弹出

	public LoadingDialog progressDialog;

    /**
     * Created in the constructor but not started here; dismissPopupWindow interrupts it.
     */
    private final Thread backgroundThread;

    private UpdateServiceReceiver apkReceiver;
    private BroadcastReceiver screenReceiver;
    private BroadcastReceiver exitReceiver;
    
    private static String page_name;
	
	/**
	 * Receivers and the handler are built per instance here; the screen receiver made here is
	 * replaced by a fresh one in onCreate before it is registered.
	 */
	public BaseActivity() {
		new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		apkReceiver = null;
		screenReceiver = new ScreenOrHomeReceiver();
		exitReceiver = new ExitAppReceiver(this);
		handler = new BaseActivityHandler(this);
		backgroundThread = new TimeSyncThread(this);
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog = new LoadingDialog(this);
		IntentFilter exitFilter = new IntentFilter("com.exit.app");
		// Each receiver registered here is unregistered in onDestroy, so subclasses must call
		// through to both super methods.
		registerReceiver(exitReceiver, exitFilter);
		apkReceiver = new UpdateServiceReceiver(this);
		IntentFilter intentFilter = new IntentFilter("com.ralreno.cqyd.action.APPUPDATE");
		registerReceiver(apkReceiver, intentFilter);
		IntentFilter screenFilter = new IntentFilter("android.intent.action.SCREEN_ON");
		screenFilter.addAction("android.intent.action.SCREEN_OFF");
		
		screenFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

		screenReceiver = new ScreenOrHomeReceiver();
		registerReceiver(screenReceiver, screenFilter);

		// Paired with unregisterActivity in onDestroy.
		MyApplication.getInstance().sharedHelper.registerActivity(this);

		// Measured only by the first activity created; later activities reuse the static values,
		// and showPopup sizes its window from them.
		if (screenWidth == 0 || screenHeight == 0) {
			WindowManager wm = this.getWindow().getWindowManager();
			Display d = wm.getDefaultDisplay();
			screenWidth = d.getWidth();
			screenHeight = d.getHeight();
		}

	}

	@Override
	public void onClick(View view) {

	}

	public static void markExitPending(boolean flag) {
		exitList = flag;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 是否使用手势密码
		int lockType = GestureLockSetActivity.getHandLockType();
		// 手动按Home键还回桌面，再回到页面，需要手势密码
		boolean need = !ScreenOrHomeReceiver.screenOn || ScreenOrHomeReceiver.homePressed;
		if (lockType == 0 && need) {
			ScreenOrHomeReceiver.homePressed = false;
			Intent it = new Intent(this, LockPatternActivity.class);
			startActivity(it);
		} else if (lockType == 0 && !MyApplication.getInstance().active) {
			// 触发最小化
			ScreenOrHomeReceiver.homePressed = false;
			MyApplication.getInstance().active = true;
			Intent it = new Intent(this, LockPatternActivity.class);
			startActivity(it);
		} else if (lockType == 1 && need) {
			// 不能检测按home键 然后直接锁屏
			need = !ScreenOrHomeReceiver.screenOn || MyApplication.getInstance().appController.settings.getBoolean("isLockShow", false);
			if (need) {
				ScreenOrHomeReceiver.homePressed = false;
				Intent it = new Intent(this, LockPatternActivity.class);
				startActivity(it);
			}
		} else if (lockType == 0 && !MyApplication.getInstance().ready) {
			long newTime = Calendar.getInstance().getTimeInMillis();
			long oldTime = MyApplication.getInstance().startTime.getTime();
			long gap = newTime - oldTime;
			if (gap > 1000 * 60 * 5) {
				ScreenOrHomeReceiver.homePressed = false;
				Intent it = new Intent(this, LockPatternActivity.class);
				startActivity(it);
			}
		}

		// Every resume restarts the timer and marks the app ready, so the five-minute check
		// measures the time since the last resume of any activity.
		MyApplication.getInstance().startTime = Calendar.getInstance().getTime();
		MyApplication.getInstance().ready = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// ready is cleared only while the screen is on, which lets the next onResume apply the
		// five-minute check.
		if (ScreenOrHomeReceiver.screenOn) {
			MyApplication.getInstance().ready = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (exitReceiver != null) {
			unregisterReceiver(exitReceiver);
		}

		if (apkReceiver != null) {
			unregisterReceiver(apkReceiver);
		}
		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
		}
		MyApplication.getInstance().sharedHelper.unregisterActivity(this);

		// exitList is static and is cleared only by markExitPending(false). While it is set,
		// every destroy starts a cleanup thread.
		if (exitList) {
			new SessionCleanupThread(this).start();
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
    /**
     * Both toast helpers show a centered result toast through AppUtils.
     */
    public final void showToastRes(int res) {
        AppUtils.makeResultToast(this, this.getString(res), Gravity.CENTER, 0, 0, 0).show();
    }
    public final void showToast(String info) {
        AppUtils.makeResultToast(this, info, Gravity.CENTER, 0, 0, 0).show();
    }

	@Override
	public void onNotiReceived(String tag) {

	}

	public final void removeOauth() {
		if (OauthHelper.isAuthenticatedAndTokenNotExpired(this, SHARE_MEDIA.SINA)) {
			OauthHelper.remove(this, SHARE_MEDIA.SINA);
		}
		if (OauthHelper.isAuthenticatedAndTokenNotExpired(this, SHARE_MEDIA.TENCENT)) {
			OauthHelper.remove(this, SHARE_MEDIA.TENCENT);
		}
	}

	/**
	 * Every activity started for a result, and every finish, uses the matching slide animations.
	 */
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	// 隐藏键盘
	public static void hideKeyboard(Context context, EditText focusEdit) {
		InputMethodManager inputMng = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Does nothing when the input method is inactive or no field is given.
		if (inputMng.isActive() && focusEdit != null)
			inputMng.hideSoftInputFromWindow(focusEdit.getWindowToken(), 0);
	}

	public final void showProgress(int messageId, boolean cancelable) {
        // A call while the dialog is already showing is ignored, so the message and cancelable
        // setting stay as they were first set.
        if ((progressDialog != null) && !progressDialog.isShowing()) {
            progressDialog.setCancelable(cancelable);
            progressDialog.setMessage(messageId);
            progressDialog.show();
        }
    }
    public final void hideProgress() {
        // Does nothing when no dialog is showing, so it can follow any number of showProgress
        // calls.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
	// 弹出全屏弹窗
	public static void showPopup(BaseActivity activity, int viewId) {
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup vg = (ViewGroup) layoutInflater.inflate(R.layout.popupwindow, null);
		// The popup uses the static screen size recorded in onCreate and is kept in a static
		// field, so only the most recently shown popup can be dismissed.
		mPopupWindow = new PopupWindow(vg, screenWidth, screenHeight);
		try {
			mPopupWindow.showAtLocation((View) activity.findViewById(viewId), Gravity.CENTER, 0, 0);
			mPopupWindow.update();
		} catch (Exception e) {
			// If showing fails, the same cleanup as dismissPopup runs.
			activity.dismissPopupWindow();
		}
	}

	// 关闭弹窗
	public static void dismissPopup(BaseActivity activity) {
		activity.dismissPopupWindow();
	}

	/**
	 * Swallows the exceptions dismiss can throw when the window is already gone, then interrupts
	 * the background thread and clears showLock even when no popup was showing.
	 */
	private final void dismissPopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			try {
				mPopupWindow.dismiss();
			} catch (NullPointerException e) {
			} catch (IllegalArgumentException ilex) {
			}
		}
		if (backgroundThread != null) {
			backgroundThread.interrupt();
			BaseActivity.showLock = false;
		}
	}

	/**
	 * Static, so one page name is shared across all activities and the last caller wins.
	 */
	public static void setPageName(String pageName) {
		BaseActivity.page_name = pageName;
	}

	public static String getPageName() {
		return BaseActivity.page_name;
	}
	
	public static Handler getHandler(BaseActivity activity) {
		return activity.handler;
	}
	
	public final Handler handler;
	
	public static Thread getBackgroundThread(BaseActivity activity) {
		return activity.backgroundThread;
	}

	/**
	 * Posts message 1 to this activity's BaseActivityHandler after the given delay in
	 * milliseconds.
	 */
	public final void sendDelayedMessage(long delayed) {
		Message msg = handler.obtainMessage(1);
		handler.sendMessageDelayed(msg, delayed);
	}

	public static String getLanguage() {
		// Returns "zh" for a Chinese locale and "en" for every other locale.
		return AppUtils2.isChineseLocale(MyApplication.getInstance()) ? "zh" : "en";
	}

}
