package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.TabMainActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.application.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

/**
 * 新消息通知与未读数。正在打开的会话(addPendingChat)收到消息不计未读、不通知；
 * 通知栏只保留一条新消息通知(id 1001)和一条系统通知(id 1003)，点击进入消息页。
 */
public final class NotificationHelper {
	private static final int MESSAGE_ID = 1001;
	private static final int SYSTEM_ID = 1003;
	private static final String CHANNEL = "messages";
	private static NotificationHelper instance;

	/** 会话id -> 未读数 */
	private final HashMap<String, Integer> unread = new HashMap<String, Integer>();
	/** 正在界面上打开的会话 */
	private final HashSet<String> openChats = new HashSet<String>();
	/** 最近一条新消息的摘要 */
	private String lastText;

	public static synchronized NotificationHelper getInstance() {
		if (instance == null) {
			instance = new NotificationHelper();
		}
		return instance;
	}

	public synchronized void addPendingChat(String sessionId) {
		openChats.add(sessionId);
	}

	public synchronized void removePendingChat(String sessionId) {
		openChats.remove(sessionId);
	}

	public synchronized void setUnreadCount(String sessionId, int count) {
		if (count > 0) {
			unread.put(sessionId, count);
		} else {
			unread.remove(sessionId);
		}
	}

	/** The session has been seen: its messages stop counting as new here and in the stored thread. */
	public synchronized void clearUnread(String sessionId) {
		unread.remove(sessionId);
		IMDataDB.getInstance().updateRecvMsgView(sessionId, "");
	}

	public synchronized int getTotalUnread() {
		int total = 0;
		for (Integer n : unread.values()) {
			total += n;
		}
		return total;
	}

	public void onMessageReceived(String sessionId, SIXmppMessage message, boolean isGroup) {
		synchronized (this) {
			if (openChats.contains(sessionId)) {
				return;
			}
			Integer n = unread.get(sessionId);
			unread.put(sessionId, n == null ? 1 : n + 1);
			lastText = ImMessageUtils.describeMessage(message, SessionManager.getInstance().contactResolver, isGroup);
		}
		refresh();
	}

	public void notifyPendingMessages() {
		refresh();
	}

	/** 按当前未读数更新新消息通知，没有未读时撤销 */
	public void refresh() {
		int total = getTotalUnread();
		if (total == 0) {
			manager().cancel(MESSAGE_ID);
		} else {
			show(MESSAGE_ID, lastText, total, true);
		}
	}

	public void showSystemNotice(String text) {
		show(SYSTEM_ID, text, 0, true);
	}

	/** 应用提醒；带voice时响铃 */
	public void showNotice(String text, String voice) {
		show(SYSTEM_ID, text, 0, !AppUtils.isBlank(voice));
	}

	public void cancelSysNotification() {
		manager().cancel(SYSTEM_ID);
	}

	public void clearAll() {
		synchronized (this) {
			unread.clear();
			lastText = null;
		}
		manager().cancel(MESSAGE_ID);
		manager().cancel(SYSTEM_ID);
	}

	private NotificationManager manager() {
		return (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** 免打扰模式打开且现在在设定的时段("HH:mm"，可跨午夜)内 */
	private static boolean inDisturbHours() {
		AppController settings = MyApplication.getInstance().appController;
		String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
		String start = settings.getDisturbStartTime();
		String end = settings.getDisturbEndTime();
		return settings.isDisturbModeOn() && (start.compareTo(end) <= 0 ? now.compareTo(start) >= 0 && now.compareTo(end) < 0
				: now.compareTo(start) >= 0 || now.compareTo(end) < 0);
	}

	private void show(int id, String text, int number, boolean sound) {
		Context context = MyApplication.getInstance();
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager().createNotificationChannel(new NotificationChannel(CHANNEL,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent intent = new Intent(context, TabMainActivity.class);
		intent.putExtra("ActivityWillSwitch", ActivityRoutes.Route.MessageCenter);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
		builder.setSmallIcon(R.drawable.im_online).setTicker(text).setWhen(System.currentTimeMillis())
				.setContentTitle(context.getString(R.string.app_name)).setContentText(text)
				.setContentIntent(contentIntent).setAutoCancel(true);
		if (number > 0) {
			builder.setNumber(number);
		}
		if (sound && !inDisturbHours()) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
		}
		manager().notify(id, builder.getNotification());
	}
}
