package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.manager.MsgSender;

import unnamed.HideStatusViewTask;
import unnamed.MsgSendStatusRetryListener;
import unnamed.MsgSendStatusViewListener;

/**
 * Mark beside a sent message that failed to go out. Tapping the mark or its retry icon sends the
 * message again and hides the mark. shouldShow is false for every other state.
 */
public class MsgSendStatusView extends LinearLayout {
	public boolean shouldShow;
	private TextView statusView;
	private ImageView retryView;
	private SIXmppMessage message;

	public MsgSendStatusView(Context context) {
		super(context);
		initViews(context);
	}

	public MsgSendStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		setGravity(Gravity.CENTER_VERTICAL);
		retryView = new ImageView(context);
		retryView.setImageResource(android.R.drawable.ic_menu_rotate);
		retryView.setOnClickListener(new MsgSendStatusRetryListener(this));
		addView(retryView);
		statusView = new TextView(context);
		statusView.setText(R.string.fail);
		statusView.setTextColor(0xFFD03030);
		statusView.setOnClickListener(new MsgSendStatusViewListener(this));
		addView(statusView);
	}

	public static TextView getStatusView(MsgSendStatusView view) {
		return view.statusView;
	}

	public final void setPosition(int position) {
		setTag(R.id.tag_position, position);
	}

	/**
	 * threadId is the group's id in group threads and "" otherwise; the mark is the same in both.
	 */
	public final void setMessage(SIXmppMessage message, String threadId) {
		this.message = message;
		shouldShow = message.status == SIXmppMessage.SendStatus.STATUS_ERROR;
		retryView.setVisibility(VISIBLE);
		statusView.setVisibility(VISIBLE);
		setVisibility(shouldShow ? VISIBLE : GONE);
	}

	public static void handleStatusClick(MsgSendStatusView view) {
		if (view.message == null || view.message.status != SIXmppMessage.SendStatus.STATUS_ERROR) {
			return;
		}
		view.retryView.setVisibility(View.GONE);
		view.post(new HideStatusViewTask(view));
		MsgSender.getInstance().sendMessage(view.message, true, true, false);
	}
}
