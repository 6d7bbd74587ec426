package com.ralreno.oncon.activity.friendcircle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.HeadImageView;

import unnamed.AppUtils;
import unnamed.FriendCircleNotificationNumTask;

/**
 * Header of the friend-circle list announcing new messages: the avatar of whoever acted last and
 * the number of messages. A tap on notificationLayout opens them.
 */
public class FriendCircleNotificationNum extends LinearLayout {
	public LinearLayout notificationLayout;
	private HeadImageView avatar;
	private TextView numText;
	private String unreadNum = "";
	private String mobile = "";
	private Handler handler = new Handler(Looper.getMainLooper());

	public FriendCircleNotificationNum(Context context) {
		super(context);
		setGravity(Gravity.CENTER_HORIZONTAL);
		notificationLayout = new LinearLayout(context);
		notificationLayout.setGravity(Gravity.CENTER_VERTICAL);
		int pad = AppUtils.dipToPx(context, 8);
		notificationLayout.setPadding(pad, pad, pad, pad);
		avatar = new HeadImageView(context);
		int size = AppUtils.dipToPx(context, 32);
		notificationLayout.addView(avatar, new LinearLayout.LayoutParams(size, size));
		numText = new TextView(context);
		numText.setPadding(pad, 0, 0, 0);
		notificationLayout.addView(numText);
		addView(notificationLayout);
	}

	/** Shows unreadNum messages, the last from mobile; the view updates on the main thread. */
	public final void showNotification(Context context, String unreadNum, String mobile) {
		this.unreadNum = AppUtils.nullToEmpty(unreadNum);
		this.mobile = AppUtils.nullToEmpty(mobile);
		handler.post(new FriendCircleNotificationNumTask(this));
	}

	public static void updateView(FriendCircleNotificationNum view) {
		view.numText.setText(view.getContext().getString(R.string.fc_new_message_num, view.unreadNum));
		if (!AppUtils.isBlank(view.mobile)) {
			view.avatar.setHeadImage(view.mobile);
		}
	}
}
