/*
 * Shows the "more" page: head image, phone number, nickname and entries for personal info,
 * collections, sharing, questions and settings. onResume reads the cached nickname and its last
 * sync time from NicknameDao. It starts a MoreAppLoadTask thread when there is no sync record or
 * the record is over 24 hours old, and the reply comes back to MoreHandler as message 1. The
 * activity is a photo-upload listener from onCreate to onDestroy, and each upload notice posts
 * message 3 so the head image reloads on the handler's thread. The back key sends the app to the
 * home screen instead of closing the page.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.RoundAngleImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ApiResult;
import unnamed.AppUtils;
import unnamed.ConfirmPopupWindow;
import unnamed.ContactManager;
import unnamed.EventIds;
import unnamed.ImageCache;
import unnamed.MoreAddContactClickListener;
import unnamed.MoreAppLoadTask;
import unnamed.NicknameDao;
import unnamed.OpenMsgCenterClickListener;
import unnamed.PhotoUploadListener;
import unnamed.ShareButtonListener;
import unnamed.StatsReporter;
import unnamed.TerminalCstmDao;
import unnamed.UserSession;

public class MoreActivity extends BaseActivity implements PhotoUploadListener {
	
	/**
	 * infoStore is static so the static MoreHandler reaches it without its activity reference;
	 * nicknameView is read through that reference. Each onCreate replaces them.
	 */
	private TextView nicknameView;
	private TextView telView;

	private RoundAngleImageView headImage;
	/**
	 * Bitmap decoded from the user's head file; null when decoding gave nothing, which switches to
	 * the default drawable.
	 */
	private Bitmap headBitmap;

	/**
	 * Bottom popup with three share entries, built once in onCreate and exposed through
	 * getShareDialog.
	 */
	private ConfirmPopupWindow shareDialog;

	private static NicknameDao infoStore;
	/**
	 * Customization store for the current mobile number, read by the question entry; it may be
	 * null, so that entry checks before use.
	 */
	private TerminalCstmDao settingStore;

	private MoreHandler handler = new MoreHandler(this);

	public static final class MoreHandler extends Handler {

		/**
		 * Weak so a late nickname reply or upload notice does not keep a finished page alive.
		 */
		private WeakReference<MoreActivity> activityRef;

		MoreHandler(MoreActivity act) {
			activityRef = new WeakReference<MoreActivity>(act);
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			MoreActivity owner = activityRef.get();
			if (owner == null) {
				return;
			}
			// Only case 1 reads this; messages 2 and 3 carry no object.
			ApiResult result = (ApiResult)msg.obj;
			switch (msg.what) {
			case 1: // 拉取昵称结果
				if ("0".equalsIgnoreCase(result.code)) {
					// On success the payload is the nickname string; it is shown and stored under
					// the current mobile number.
					String nickName = (String)result.getResult();
					owner.nicknameView.setText(nickName);
					infoStore.saveNickname(
							AppUtils.nullToEmpty(UserSession.getInstance().mobile),
							nickName);
				} else {
					// 拉取昵称失败
					if (TextUtils.isEmpty(owner.nicknameView.getText())) {
						MoreActivity act = activityRef.get();
						if (act != null) {
							act.showToastRes(R.string.loding_nickname_fail);
						}
					}
				}
				break;
			case 2: // 加载数据库中的昵称
				// Index 0 of the stored pair is the nickname; when it is empty the view shows the
				// loading text instead.
				String[] nicknames = infoStore
						.loadNickname(AppUtils.nullToEmpty(UserSession
								.getInstance().mobile));
				if (nicknames[0] != null && !"".equals(nicknames[0])) {
					owner.nicknameView.setText(nicknames[0]);
				} else {
					owner.nicknameView
							.setText(MyApplication.getInstance()
									.getResources()
									.getString(R.string.loading));
				}
				break;
			case 3:
				// Message 3 comes from onPhotoUploaded and redraws the head image from its file.
				activityRef.get().loadHeadImage();
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle saved) {
		super.onCreate(saved);
		setContentView(R.layout.activity_more);

		headImage = (RoundAngleImageView) findViewById(R.id.mng_selfinfo_IV_headpic);
		nicknameView = (TextView) findViewById(R.id.nickname_v);
		telView = (TextView) findViewById(R.id.tel_v);

		shareDialog = new ConfirmPopupWindow(
				this);
		shareDialog.addItem(R.string.enter_emp_email,
				new OpenMsgCenterClickListener(this));
		shareDialog.addItem(R.string.sms,
				new MoreAddContactClickListener(this));
		shareDialog.addItem(R.string.share_to_weibo,
				new ShareButtonListener(this));

		loadHeadImage();

		telView.setText(AppUtils.nullToEmpty(UserSession.getInstance().mobile));

		// Must be assigned here because onResume reads it, and onCreate runs before the first
		// onResume.
		infoStore = new NicknameDao(
				UserSession.getInstance().userId);

		settingStore = TerminalCstmDao.getInstance(UserSession.getInstance().mobile);
		MyApplication app = MyApplication.getInstance();
		// onDestroy removes this same key and listener pair, so the application stops calling a
		// finished page.
		app.addListener("LISTENER_CONTACT_PHOTO_UPLOAD", this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication app = MyApplication.getInstance();
		app.removeListener("LISTENER_CONTACT_PHOTO_UPLOAD", this);
	}

	public static MoreHandler getHandler(MoreActivity act) {
		return act.handler;
	}
	
	public static ConfirmPopupWindow getShareDialog(MoreActivity act) {
		return act.shareDialog;
	}

	private void fetchNickname() {
		new Thread(new MoreAppLoadTask(this)).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键为4
			AppUtils.goToHomeScreen(this);
			return true;
		}
		return false;

	}

	@Override
	protected void onResume() {
		// The pair is nickname at index 0 and last sync time at index 1, formatted as yyyy-MM-dd
		// HH:mm:ss.
		String[] nicknames = infoStore
				.loadNickname(AppUtils.nullToEmpty(UserSession
						.getInstance().mobile));
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			// 没有同步记录
			if (AppUtils.isBlank(nicknames[1])) {
				nicknameView.setText("");
				fetchNickname();
			} else {
				nicknameView.setText(nicknames[0]);
				Date lastCheckTime = sdf.parse(nicknames[1]);
				// 24小时检查一次与服务端同步
				if (System.currentTimeMillis()
						- lastCheckTime.getTime() > 86400000L) {
					fetchNickname();
				}
			}
		} catch (ParseException e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.more_personInfo:
			StatsReporter.onEvent(getApplicationContext(),
					EventIds.EVENT_MORE_PERSON_INFO, null, null);
			intent.setClass(this, SelfInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.more_Consummation_Info:
			intent.setClass(this, ConsummationInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.more_mycoll:
			StatsReporter.onEvent(getApplicationContext(),
					EventIds.EVENT_MORE_MY_COLLECTION, null, null);
			intent.setClass(this, MyCollectionsActivity.class);
			startActivity(intent);
			break;
		case R.id.tell_friend:
			StatsReporter.onEvent(getApplicationContext(),
					EventIds.EVENT_MORE_TELL_FRIEND, null, null);
			shareDialog.showAtLocation(this.findViewById(R.id.topLayout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.more_question:
			StatsReporter.onEvent(getApplicationContext(),
					EventIds.EVENT_MORE_QUESTION, null, null);
			// The "username" value picks the conversation. When it is empty, a fixed data value is
			// sent with no entrance name. Otherwise the value is sent together with the "nickname"
			// value as the entrance.
			if(settingStore != null){
				String data = settingStore.getCstmValue("username",getLanguage());
				String entranceName = settingStore
						.getCstmValue("nickname",getLanguage());
				if(TextUtils.isEmpty(data)){
					Intent intents = new Intent(this, IMMessageListActivity.class);
					intents.putExtra("data", "gz_e6dfe079df62786d");
					startActivity(intents);
				}
				else{
					Intent intents = new Intent(this, IMMessageListActivity.class);
					intents.putExtra("entrance", entranceName);
					intents.putExtra("data", data);
					startActivity(intents);
				}
			}
			break;
		case R.id.more_setting:
			intent.setClass(this, SettingActivity.class);
			startActivity(intent);
			break;
		}
	}

	private void loadHeadImage() {
		// The head file is named from the user id with a .png suffix; a missing or undecodable
		// file falls back to the qmen drawable.
		File headFile = ContactManager.getHeadFile(
				UserSession.getInstance().userId, ".png");
		if (headFile.exists()) {
			try {
				ImageCache.getInstance();
				headBitmap = ImageCache.loadBitmap(headFile.getAbsolutePath());
				if(headBitmap == null){
					headImage.setImageResource(R.drawable.qmen);
				}else{
					headImage.setImageBitmap(headBitmap);
				}
			} catch (IOException e) {
				Log.e("com.ralreno.cqyd", e.getMessage(), e);
			}
		} else {
			headImage.setImageResource(R.drawable.qmen);
		}
	}

	@Override
	public final void onPhotoUploaded() {
		// Posts message 3 so the reload runs on the handler's thread, not the caller's.
		handler.sendEmptyMessage(3);
	}
}
