/*
 * Turns a contact's name and number into a call. callWithMode and callOrDial check connectivity,
 * 2G, any active call and SIP registration, then either offer a plain phone call in a popup or
 * dialog, or dispatch through dialByType on a call-type string. The intercom and video-conference
 * entry points first compare the active call's peer name with the number. Dialog builders are made
 * once in the constructor and reused. The confirmPopup field holds the latest popup, which the
 * listener and task classes show and dismiss through the helper.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.core.sip.http.HttpProgressDialog;
import com.ralreno.oncon.app.im.ui.IMIntercomActivity;
import com.ralreno.oncon.application.MyApplication;

import org.linphone.core.CallDirection;
import org.linphone.core.LinphoneCore;

import unnamed.Conversation.ChatType;

/**
 * 与通讯录明细相关的操作. 包括：点对点呼和电话的分发
 */
public abstract class ContactActionHelper {
	/**
	 * Host of every dialog and popup; several paths cast it to Activity or BaseActivity, so it
	 * must be one of those for those paths to work.
	 */
	protected Context context;
	/**
	 * Most recently built popup; each show method replaces it, and the button listeners and show
	 * tasks read it when they run, so they act on the latest popup rather than the one they were
	 * created with.
	 */
	ConfirmPopupWindow confirmPopup;

	private NotificationManager notificationManager;

	/**
	 * Builds the reusable dialog builders once; callers later add positive or neutral buttons to
	 * some of them, and each new button replaces the earlier one on that builder, so the last
	 * caller's listener wins.
	 */
	protected ContactActionHelper(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) this.context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notReadyDialog = new AlertDialog.Builder(this.context);
		notReadyDialog.setTitle(R.string.app_name);
		notReadyDialog.setMessage(R.string.managernotready);
		notReadyDialog.setNegativeButton(R.string.dialog_cancel, new CancelDialogListener(this));
		timeoutDialog = new AlertDialog.Builder(ContactActionHelper.this.context);
		timeoutDialog.setTitle(R.string.app_name);
		timeoutDialog.setMessage(R.string.networktimeout);
		timeoutDialog.setNegativeButton(R.string.dialog_cancel, new TimeoutDialogCancelListener(this));
		noWifiDialog = new AlertDialog.Builder(ContactActionHelper.this.context);
		noWifiDialog.setMessage(R.string.nonewifi);
		noWifiDialog.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		noNetworkDialog = new AlertDialog.Builder(ContactActionHelper.this.context);
		noNetworkDialog.setMessage(R.string.nonetwork);
		noNetworkDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		gsmMemoDialog = new AlertDialog.Builder(this.context);
		gsmMemoDialog.setMessage(R.string.sip_local_net_2g_memo);
		gsmMemoDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		intorcomDialog = new AlertDialog.Builder(context).setTitle(R.string.memo).setMessage(R.string.im_intercom_in_other_conf)
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		wifiContinueDialog = new AlertDialog.Builder(context);
		wifiContinueDialog.setMessage(R.string.nonewifi);
		wifiContinueDialog.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
	}

	/**
	 * How callWithMode proceeds once registered: CHOOSE asks with a popup, VIDEO dials VIDEO_P2P
	 * and VOICE dials SIP, both with the progress dialog.
	 */
	public enum CallMode {
		/** 选择视频呼或语音 */
		CHOOSE,
		/** 视频呼 */
		VIDEO,
		/** 语音呼 */
		VOICE
	}

	/**
	 * 无网络处理
	 * 
	 * @param number
	 */
	private void showNoNetworkPopup(final String number) {
		// Offers only a GSM call; its button dials through the system phone and then dismisses the
		// popup.
		confirmPopup = new ConfirmPopupWindow((Activity) context);
		confirmPopup.setMessage(R.string.nonetwork);
		confirmPopup.addButton(R.string.gsm_call, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialNumber(context, number);
				confirmPopup.dismiss();
			}
		});

		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// Anchored relative to the title view; any exception here, for example from
					// the anchor lookup, is printed and the popup simply does not appear.
					confirmPopup.showAtLocation(((Activity) context).findViewById(R.id.common_title_TV_left),
							Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 从系统电话打电话
	 * 
	 * @param c
	 * @param number
	 *            电话号码
	 */
	public final void dialNumber(Context c, String number) {
		try {
			// ACTION_CALL places the call without the dialer's confirmation and needs the call
			// permission; without it startActivity throws SecurityException, which becomes a
			// toast. Uri.fromParts encodes the number as the opaque part, so characters such as #
			// are kept.
			c.startActivity(new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null)));
		} catch (SecurityException e) {
			showNoRightToast(R.string.no_right_tel);
		} catch (Exception e) {
			Log.e("com.ralreno.rhtx", e.getMessage(), e);
		}
	}

	/**
	 * Opens the phone's own new-contact form filled in with the name and number.
	 */
	public final void addContact(String name, String number) {
		// Uses the contacts insert action, so nothing is saved until the user confirms in that
		// form.
		Intent intent = new Intent(android.provider.ContactsContract.Intents.Insert.ACTION,
				android.provider.ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(android.provider.ContactsContract.Intents.Insert.NAME, name);
		intent.putExtra(android.provider.ContactsContract.Intents.Insert.PHONE, number);
		context.startActivity(intent);
	}

	private AlertDialog.Builder notReadyDialog;
	private AlertDialog.Builder timeoutDialog;
	private AlertDialog.Builder noNetworkDialog;

	/**
	 * Same popup as the no-network case but with the not-ready message; its button dials through
	 * GsmCallClickListener.
	 */
	private void showNotReadyPopup(final String number) {
		confirmPopup = new ConfirmPopupWindow((Activity) context);
		confirmPopup.setMessage(R.string.managernotready);
		confirmPopup.addButton(R.string.gsm_call, new GsmCallClickListener(this, number));

		((Activity) context).runOnUiThread(new ShowNotReadyPopupTask(this));
	}

	/**
	 * 外呼
	 * 
	 * @param name 名字
	 * @param number 电话号码
	 * @param type
	 * @param callType PSTN SIP INTERCOM VIDEO VIDEO_P2P
	 * @param threadType
	 */
	private void dialByType(String name, String number, String type, String callType, ChatType threadType) {
		// CallManager.getInstance throwing is treated as the call engine not being ready, and the
		// not-ready popup offers a GSM call instead.
		try {
			CallManager.getInstance();
		} catch (Exception e) {
			Log.e("com.ralreno.rhtx", e.getMessage(), e);
			showNotReadyPopup(number);
			return;
		}

		// SIP, PSTN, VIDEO and VIDEO_P2P post a Runnable to the UI thread; INTERCOM opens
		// IMIntercomActivity with type, name, number and chat type as extras; any other string
		// does nothing. Exceptions are only logged.
		try {
			// sip,呼叫SIP账号
			if ("SIP".equals(callType)) {
				((BaseActivity) context).runOnUiThread(new SipCallThread(this, number, name));

			} else if ("INTERCOM".equals(callType)) {
				Intent i = new Intent(context, IMIntercomActivity.class);
				i.putExtra("type", type);
				i.putExtra("name", name);
				i.putExtra("number", number);
				i.putExtra("numType", threadType.toString());
				context.startActivity(i);
			} else if ("PSTN".equals(callType)) {
				((BaseActivity) context).runOnUiThread(new DialPrefixThread(this, number, name));
			} else if ("VIDEO".equals(callType)) {
				((BaseActivity) context).runOnUiThread(new DialDirectThread(this, number, name));
			} else if ("VIDEO_P2P".equals(callType)) {
				((BaseActivity) context).runOnUiThread(new DialForceThread(this, number, name));
			}
		} catch (Exception e) {
			Log.e("com.ralreno.rhtx", e.getMessage(), e);
		}
	}

	/**
	 * Default entry from contact details: the user picks video or voice.
	 */
	public final void dial(String name, String number) {
		callWithMode(name, number, CallMode.CHOOSE);
	}

	/**
	 * 这是sip电话或者网络电话
	 * 
	 * @param number
	 */
	public final void callWithMode(final String name, final String number, CallMode mode) {
		// Order matters: no network shows the GSM popup, an existing call blocks with a toast, and
		// only a fully registered account reaches the mode switch. Every other registration state
		// and any exception, including a missing core or an empty proxy list, ends in the
		// not-ready popup.
		try {
			NetworkChecker netCheck = new NetworkChecker(MyApplication.getInstance());
			if (netCheck.isMobileConnected() || netCheck.isWifiConnected()) {
			} else {
				showNoNetworkPopup(number);
				return;
			}

			if (CallManager.getCore().getCurrentCall() != null) {
				// 当前有通话,则给用户提示，不能拨打
				Toast.makeText(context, R.string.im_in_sip, Toast.LENGTH_LONG).show();
			} else {
				// Both checks must pass: the default proxy reports registered and the first proxy
				// config is in RegistrationOk. A proxy still in RegistrationProgress gets the
				// not-ready popup.
				boolean registered = CallManager.getCoreIfAvailable().getDefaultProxyConfig().isRegistered();
				LinphoneCore.RegistrationState registrationState = CallManager.getCore().getProxyConfigList()[0].getState();

				if (registrationState == LinphoneCore.RegistrationState.RegistrationOk && registered) {
					if (CallMode.CHOOSE == mode) {
						confirmPopup = new ConfirmPopupWindow((Activity) context);
						confirmPopup.addButton(R.string.video_chat, new VideoChatClickListener(this, name, number));
						confirmPopup.addButton(R.string.voice_chat, new VoiceChatClickListener(this, name, number));

						((Activity) context).runOnUiThread(new ShowCallChoicePopupTask(this));
					} else if (CallMode.VIDEO == mode) {
						callOrDial(name, number, true, "VIDEO_P2P", ChatType.P2P);
					} else {
						callOrDial(name, number, true, "SIP", ChatType.P2P);
					}
				} else if (registrationState == LinphoneCore.RegistrationState.RegistrationProgress) {
					showNotReadyPopup(number);
				} else if (registrationState == LinphoneCore.RegistrationState.RegistrationFailed) {
					showNotReadyPopup(number);
				} else {
					showNotReadyPopup(number);
				}
			}
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
			showNotReadyPopup(number);
		}

	}

	/**
	 * 2 g网络弹窗提示是否继续操作
	 */
	private AlertDialog.Builder gsmMemoDialog;

	/**
	 * 呼叫
	 * 
	 * @param number 电话号码
	 * @param showProgress 是否显示等待窗口
	 * @param callType PSTN SIP INTERCOM VIDEO VIDEO_P2P
	 * @param threadType
	 */
	public final void callOrDial(final String name, final String number, boolean showProgress, final String callType, final ChatType threadType) {
		// No network shows the GSM popup; on 2G the memo dialog offers a GSM call instead; an
		// empty or null number then does nothing. With showProgress, CallProgressDialog checks the
		// callee's registration before dialing; otherwise dialByType runs at once with type
		// details.
		NetworkChecker netCheck = new NetworkChecker(MyApplication.getInstance());
		if (netCheck.isMobileConnected() || netCheck.isWifiConnected()) {
		} else {
			showNoNetworkPopup(number);
			return;
		}
		if ("2G".equalsIgnoreCase(NetworkChecker.getNetworkType())) {
			// 2G网络操作
			gsmMemoDialog.setNeutralButton(R.string.gsm_call, new GsmCallDialogListener(this, number));
			gsmMemoDialog.show();
		} else {
			if (!TextUtils.isEmpty(number)) {
				if (showProgress) {
					final CallProgressDialog dlg = new CallProgressDialog(context, name, number, callType, threadType);
					dlg.setMessage(context.getString(R.string.dialog_progress));
					dlg.show();
				} else {
					try {
						dialByType(name, number, "details", callType, threadType);
					} catch (Exception e) {
						Log.e("com.ralreno.rhtx", e.getMessage(), e);
					}
				}

			}
		}
	}

	/**
	 * WIFI弹窗提示是否继续操作
	 */
	private AlertDialog.Builder noWifiDialog;

	/**
	 * PSTN 呼叫
	 * 
	 * @param number 电话号码
	 */
	public final void dialPstn(final String name, final String number) {
		// Needs Wi-Fi specifically; mobile data alone only shows the no-Wi-Fi dialog, which has
		// just a cancel button.
		NetworkChecker netCk = new NetworkChecker(MyApplication.getInstance());
		if (!netCk.isWifiConnected()) {
			// 提示没有wifi
			noWifiDialog.show();
		} else {
			if (!TextUtils.isEmpty(number)) {
				try {
					dialByType(name, number, "details", "PSTN", ChatType.P2P);
				} catch (Exception e) {
					Log.e("com.ralreno.rhtx", e.getMessage(), e);
				}
			}
		}

	}

	private AlertDialog.Builder intorcomDialog;

	/**
	 * Returns silently when CallManager is unavailable or the XMPP connection status is not 0.
	 * With no active call the intercom starts at once.
	 */
	public final void intercomCall(final String name, final String number, final ChatType chatType) {
		try {
			CallManager.getInstance();
			if (XmppSession.getInstance().connection.getConnectionStatus() != 0) {
				return;
			}
		} catch (Exception e) {
			return;
		}
		if (CallManager.getCore().getCurrentCall() != null) {
			String desc = "";
			// The peer is the caller for an incoming call and the callee otherwise; its user name
			// decides the next step.
			if (CallDirection.Incoming.toString().equals(CallManager.getCore().getCurrentCall().getCallLog().getDirection().toString())) {
				desc = CallManager.getCore().getCurrentCall().getCallLog().getFrom().getUserName();
			} else {
				desc = CallManager.getCore().getCurrentCall().getCallLog().getTo().getUserName();
			}

			// A peer not starting with 1* blocks with a toast. A peer such as 1*8001 with number
			// 8001 contains the number and starts straight away; otherwise the confirm button of
			// the shared dialog starts the intercom.
			if (!desc.startsWith("1*")) {
				((BaseActivity) context).showToastRes(R.string.im_intercom_in_sip);
				return;
			}

			if (desc.indexOf(number) < 0) {
				intorcomDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						startIntercom(name, number, chatType);
					}
				});
				intorcomDialog.show();
				return;
			}
		}

		startIntercom(name, number, chatType);
	}

	/**
	 * 聊天界面“网络电话”按钮：语音呼叫。
	 */
	final void startSipCall(String name, String number) {
		callWithMode(name, number, CallMode.VOICE);
	}

	/**
	 * Goes through callOrDial without the progress dialog, so the network and 2G checks still
	 * apply.
	 */
	final void startIntercom(String name, String number, ChatType threadType) {
		callOrDial(name, number, false, "INTERCOM", threadType);
	}

	/**
	 * 提示WIFI对话框
	 */
	private AlertDialog.Builder wifiContinueDialog;

	/**
	 * Off Wi-Fi the user must confirm with the continue button, which is reset on each call so it
	 * uses this name and number.
	 */
	public final void videoCall(final String name, final String number) {
		// 不在WIFI网络时提示
		NetworkChecker netCheck = new NetworkChecker(MyApplication.getInstance());
		if (!netCheck.isWifiConnected()) {
			// 满足条件时提示
			wifiContinueDialog.setPositiveButton(R.string.continuing, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					startVideoConf(name, number);
				}
			});
			wifiContinueDialog.show();
		} else {
			startVideoConf(name, number);
		}
	}

	/**
	 * 启动多方视频会议
	 */
	final void startVideoConf(String name, String number) {
		try {
			CallManager.getInstance();
			// The rotation is set before the XMPP check, so it changes even when the method
			// returns early.
			CallManager.getCore().setDeviceRotation(90);
			if (XmppSession.getInstance().connection.getConnectionStatus() != 0) {
				return;
			}
		} catch (Exception e) {
			return;
		}
		if (CallManager.getCore().getCurrentCall() != null) {
			String desc = "";
			if (CallDirection.Incoming.toString().equals(CallManager.getCore().getCurrentCall().getCallLog().getDirection().toString())) {
				desc = CallManager.getCore().getCurrentCall().getCallLog().getFrom().getUserName();
			} else {
				desc = CallManager.getCore().getCurrentCall().getCallLog().getTo().getUserName();
			}

			// Read as (neither 2* nor 3*) or number absent: peer 2*8001 with number 8001 proceeds,
			// while 2*8001 with 8002, or 1*8001 with 8001, gets the toast.
			if (!desc.startsWith("2*") && !desc.startsWith("3*") || desc.indexOf(number) < 0) {
				((BaseActivity) context).showToastRes(R.string.im_video_conf_in_sip);
				return;
			}
		}

		// Reached with no active call, or when the active call already matches this conference
		// prefix and number.
		showWaitAndDial(name, number);
	}

	/**
	 * <p>
	 * 语音/视频呼叫等待对话框
	 * </p>
	 */
	final class CallProgressDialog extends HttpProgressDialog {
		/**
		 * Progress dialog whose runload checks whether the callee is registered, then either dials
		 * by callType or shows an invite popup, and closes itself after either path.
		 */
		private String number;
		private String name;
		private String callType;
		private ChatType threadType;

		/**
		 * 通话等进度对话框
		 * 
		 * @param context
		 * @param name
		 * @param number
		 * @param callType PSTN SIP INTERCOM VIDEO VIDEO_P2P
		 * @param threadType
		 */
		public CallProgressDialog(Context context, String name, String number, String callType, ChatType threadType) {
			super(context);
			this.number = number;
			this.name = name;
			this.callType = callType;
			this.threadType = threadType;
			this.setTitle(R.string.wait);
		}

		@Override
		public final boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back is consumed, so the wait dialog cannot be dismissed with the back key.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

		@Override
		protected final void runload() {
			// 判断对方是否已注册
			boolean memo = true;
			RegisterStatusRegistry rgsRegistry = new RegisterStatusRegistry(context, UserSession.getInstance().account);
			// Only the status string 0 counts as registered; any other value, including null,
			// leads to the invite popup.
			String rgsStatus = rgsRegistry.queryRegisterStatus(AppUtils.normalizeMobileNumber(number));
			if ("0".equals(rgsStatus)) {
				memo = false;
			} else {
				memo = true;
			}
			if (memo) {
				// 提示对方不是注册用户
				confirmPopup = new ConfirmPopupWindow((Activity) context);
				confirmPopup.setMessage(R.string.sip_not_reg_user_memo);
				// Buttons in order: invite through PopupSmsInviteListener, GSM call through the
				// system phone, and the enterprise call when it is enabled.
				confirmPopup.addButton(R.string.free_invite_open_yixin, new PopupSmsInviteListener(ContactActionHelper.this, number));
				confirmPopup.addButton(R.string.gsm_call, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent i = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
							context.startActivity(i);
						} catch (SecurityException e) {
							showNoRightToast(R.string.no_right_tel);
						} catch (Exception e) {
							Log.e("com.ralreno.rhtx", e.getMessage(), e);
						}
						confirmPopup.dismiss();
					}
				});
				// The enterprise button redials as PSTN without the progress dialog, so dialPstn's
				// Wi-Fi check is skipped but callOrDial's network and 2G checks apply.
				if (isEnterCallOpen()) {
					confirmPopup.addButton(R.string.enterprise_call, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							callOrDial(name,number, false, "PSTN", ChatType.P2P);
							confirmPopup.dismiss();
						}
					});
				}

				((Activity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							confirmPopup.showAtLocation(((Activity) context).findViewById(R.id.common_title_TV_left),
									Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				// Registered callee: dial directly with the requested call type.
				dialByType(name, number, "details", callType, threadType);
			}
			// Closes the wait dialog whether the call was placed or the popup was shown.
			cancel();
		}

	}

	/**
	 * Removes the notification posted by showNotification, which uses id 1002 each time.
	 */
	public final void cancelNotification(int i) {
		notificationManager.cancel(1002);
	}

	public final void showNotification(String title, String message, int status, Intent intent) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.getInstance());
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and swaps in the latest
		// intent's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setSmallIcon(R.drawable.im_online).setTicker(message).setWhen(System.currentTimeMillis()).setContentTitle(title).setContentText(message)
				.setContentIntent(contentIntent);
		Notification notification = builder.getNotification();
		// Ongoing, so the user cannot swipe it away; cancelNotification removes it.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		// 每次id都一样，新的通知会替换旧的
		notificationManager.notify(1002, notification);
	}

	public final void showNoRightToast(int resId) {
		Toast.makeText(context, context.getString(R.string.no_right_tel), Toast.LENGTH_LONG).show();
	}

	/**
	 * 是否打开了企业通话
	 * 
	 * @return true 打开
	 */
	public final boolean isEnterCallOpen() {
		// The key is per user and per login, e.g. u1:l9:isEnterCallOpen, defaulting to false. When
		// false, a SettingsSyncRunnable starts on a new thread and this call still returns false.
		AppController appC = MyApplication.getInstance().appController;
		boolean isOpen = appC.preferences.getBoolean(UserSession.getInstance().userId + ":" + appC.getLoginId() + ":isEnterCallOpen", false);
		if (!isOpen) {
			new Thread(new SettingsSyncRunnable(this)).start();
		}
		return isOpen;
	}

	/**
	 * 通话等待对话框和拨号线程
	 * 
	 * @param number 电话号码
	 */
	private void showWaitAndDial(final String name, final String number) {
		((BaseActivity) context).showProgress(R.string.wait, false);
		// The dial runs on its own thread while the wait dialog is shown.
		new VideoConfDialThread(this, number, name).start();
	}
}
