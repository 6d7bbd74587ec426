/*
 * Status banner whose text is the first member's name, an etc suffix when the unread count is
 * above one, and an in-conference label. The text comes from a Conversation's unread count and
 * member ids. setNameResolver must run before setSession or updateStatus whenever the count is
 * positive. updateVisibility shows or hides the bar depending on whether chatId is among the given
 * unread sessions. Clicks go to IntercomStatusClickListener, which reads the session and chat id
 * through the static getters.
 */
package com.ralreno.oncon.app.im.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.application.MyApplication;

import java.util.List;

import unnamed.IntercomStatusClickListener;
import unnamed.ContactResolver;
import unnamed.Conversation;

public class IMMessageIntercomStatusBar extends LinearLayout {

	private Conversation session;

	private String chatId;

	private ContactResolver nameResolver;

	private TextView statusText;

	/**
	 * Both strings are read once per bar from the application context.
	 */
	private String etcText = MyApplication.getInstance().getString(R.string.etc);

	private String inConfText = MyApplication.getInstance().getString(R.string.im_intercom_in_conf);

	private View.OnClickListener clickListener = new IntercomStatusClickListener(this);

	public IMMessageIntercomStatusBar(Context context) {
		super(context);
		initView();
	}

	public IMMessageIntercomStatusBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@SuppressLint("NewApi")
	public IMMessageIntercomStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.app_im_message_intercomstatusbar, this);
		statusText = (TextView) findViewById(R.id.im_message_intercomstatus_TV);
	}

	public final void setNameResolver(ContactResolver resolver) {
		this.nameResolver = resolver;
	}

	public final void setSession(Conversation session, String chatId) {

		this.session = session;

		this.chatId = chatId;
		// The click listener is attached whether the bar ends up shown or hidden.
		if (this.session.getUnreadCount() > 0) {
			updateStatus();
		} else {
			setVisibility(View.GONE);
		}
		setOnClickListener(clickListener);
	}

	public final void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public final void updateStatus() {
		// Always shows the bar, even with zero unread. A count of 1 gives name + inConfText, 3
		// gives name + etcText + inConfText, and 0 gives inConfText alone. getMemberIds must be
		// non-empty when the count is positive.
		setVisibility(View.VISIBLE);
		StringBuffer statusBuffer = new StringBuffer();
		if (session.getUnreadCount() > 0) {
			statusBuffer.append(nameResolver.resolveName((String) session.getMemberIds().get(0)));
		}
		if (session.getUnreadCount() > 1) {
			statusBuffer.append(etcText);
		}
		statusBuffer.append(inConfText);
		statusText.setText(statusBuffer.toString());
	}

	public final void hideBar() {
		setVisibility(View.GONE);
	}


	/**
	 * Stops at the first session whose username equals chatId. The match only tests presence; the
	 * text still comes from the stored session, so setSession must have run first.
	 */
	public final void updateVisibility(List<SIXmppThreadInfo> unreadSessions, String chatId) {
		SIXmppThreadInfo sessionInfo = null;
		for (SIXmppThreadInfo info : unreadSessions) {
			if (info.username.equals(chatId)) {
				sessionInfo = info;
				break;
			}
		}
		if (sessionInfo == null) {
			setVisibility(GONE);
		} else {
			updateStatus();
		}
	}

	public static Conversation getSession(IMMessageIntercomStatusBar bar) {
		return bar.session;
	}

	public static String getChatId(IMMessageIntercomStatusBar bar) {
		return bar.chatId;
	}

}
