/*
 * Shows and changes the SMS and email offline-message notice settings. onCreate queries the
 * current settings, and each toggle click asks to set the opposite of the current state.
 * NoticeHandler applies query and change results by message code, and getHandler exposes it. A
 * toggle only changes its selected state and flag when a result has code "0", so a failed or null
 * result leaves the shown state as it was.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralreno.cqyd.R;
import com.ralreno.onconference.util.Log;

import java.lang.ref.WeakReference;

import unnamed.AccountBrief;
import unnamed.ApiResult;
import unnamed.ApiTaskRunner;
import unnamed.EventIds;
import unnamed.OffMsgNoticeSmsModeCallback;
import unnamed.OffMsgNoticeEmailModeCallback;
import unnamed.OffMsgNoticeInfoCallback;
import unnamed.StatsReporter;

/**
 * 离线消息统计
 * 
 */
public class OffMsgNoticeActivity extends BaseActivity {

	ImageView smsToggle;
	ImageView emailToggle;
	private boolean smsEnabled;// 是否开启短信通知
	private boolean emailEnabled;// 是否开启邮件通知
	/**
	 * Saved before each change request, because the handler reads it to learn which state to apply
	 * when the result succeeds.
	 */
	private boolean smsRequested;// 最近一次请求的短信通知状态
	private boolean emailRequested;// 最近一次请求的邮件通知状态
	private AccountBrief noticeInfo;
	/**
	 * Holds the activity only weakly, so a pending result cannot keep a finished activity in
	 * memory.
	 */
	private NoticeHandler noticeHandler = new NoticeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offmsgnotice);

		smsToggle = (ImageView) findViewById(R.id.togglebutton_smsmsgnotice);
		emailToggle = (ImageView) findViewById(R.id.togglebutton_emailmsgnotice);

		// Toggle states stay unselected until the query result reaches the handler as NOTICE_INFO.
		new ApiTaskRunner(this, new OffMsgNoticeInfoCallback(this))
				.queryOfflineNotify();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			finish();
			break;
		case R.id.togglebutton_smsmsgnotice:
			// Sends "0" to turn SMS notice off when it is on, and "1" to turn it on when it is
			// off. smsEnabled itself changes only when the result arrives.
			String smsMode = smsEnabled ? "0" : "1";
			smsRequested = !smsEnabled;
			new ApiTaskRunner(this, new OffMsgNoticeSmsModeCallback(this))
					.setOfflineNotify("1", smsMode);
			break;
		case R.id.togglebutton_emailmsgnotice:
			String emailMode = emailEnabled ? "0" : "1";
			emailRequested = !emailEnabled;
			// The same call as for SMS, with "2" instead of "1" as the first argument to pick the
			// email setting.
			new ApiTaskRunner(this, new OffMsgNoticeEmailModeCallback(this))
					.setOfflineNotify("2", emailMode);
			break;
		}

	}

	public static NoticeHandler getHandler(OffMsgNoticeActivity activity) {
		return activity.noticeHandler;
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsReporter.report(EventIds.OFF_MSG_NOTICE);
	}

	/**
	 * 短信开启状态
	 */
	private static final int SMS_MODE_CHANGED_BACK = 1;// 短信通知状态回调
	/**
	 * 邮件开启状态
	 */
	private static final int EMAIL_MODE_CHANGED_BACK = 2;// 邮件通知状态回调
	/**
	 * Message codes that handleMessage switches on; each message's obj is expected to be an
	 * ApiResult.
	 */
	private static final int NOTICE_INFO = 3;

	public static final class NoticeHandler extends Handler {

		private WeakReference<OffMsgNoticeActivity> activityRef;

		NoticeHandler(OffMsgNoticeActivity activity) {
			activityRef = new WeakReference<OffMsgNoticeActivity>(activity);
		}

		// 通过弱引用持有Activity，已被回收时不做任何处理
		@Override
		public final void handleMessage(Message msg) {
			ApiResult result;
			OffMsgNoticeActivity activity = activityRef.get();
			if (activity == null)
				return;
			switch (msg.what) {
			case SMS_MODE_CHANGED_BACK:
				result = (ApiResult) msg.obj;
				// The state is set to the requested state only on result code "0". On failure or a
				// null result, the toggle keeps its old state.
				if (result != null && "0".equals(result.code)) {
					// 切换短信通知状态
					activity.smsToggle.setSelected(activity.smsRequested);
					activity.smsEnabled = activity.smsRequested;
				}
				break;
			case EMAIL_MODE_CHANGED_BACK:
				result = (ApiResult) msg.obj;
				if (result != null && "0".equals(result.code)) {
					activity.emailToggle.setSelected(activity.emailRequested);
					activity.emailEnabled = activity.emailRequested;
				}
				break;
			case NOTICE_INFO:
				result = (ApiResult) msg.obj;
				try {
					if (result != null && "0".equals(result.code)) {
						activity.noticeInfo = (AccountBrief) result.getResult();
						// SMS notice counts as on when the account id is neither empty nor "0";
						// for example "0" or "" gives off, and any other id gives on.
						if (!TextUtils.isEmpty(activity.noticeInfo.id)
								&& !"0".equals(activity.noticeInfo.id)) {
							activity.smsToggle.setSelected(true);
							activity.smsEnabled = true;
						} else {
							activity.smsToggle.setSelected(false);
							activity.smsEnabled = false;
						}
						// Email notice counts as on when the name is non-empty and not "0"; an
						// empty name or "0" gives off.
						if (!TextUtils.isEmpty(activity.noticeInfo.name)) {
							if ("0".equals(activity.noticeInfo.name)) {
								activity.emailToggle.setSelected(false);
								activity.emailEnabled = false;
							} else {
								activity.emailToggle.setSelected(true);
								activity.emailEnabled = true;
							}
						} else {
							activity.emailToggle.setSelected(false);
							activity.emailEnabled = false;
						}
					}

				} catch (Exception e) {
					Log.e("com.ralreno.cqyd", e.getMessage(), e);
				}
				break;

			}
		}

	}

}
