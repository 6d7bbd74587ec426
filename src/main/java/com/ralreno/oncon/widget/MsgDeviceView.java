package com.ralreno.oncon.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ralreno.oncon.api.SIXmppMessage;

/**
 * Small line under a received message: the sender's name in group threads, and the kind of
 * device the message was sent from when that is neither this app's platform nor unknown.
 * shouldShow tells whether there is anything to show.
 */
public class MsgDeviceView extends TextView {
	public boolean shouldShow;
	private String senderName;

	public MsgDeviceView(Context context) {
		super(context);
		init();
	}

	public MsgDeviceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setTextColor(0xFF888888);
	}

	public final void setSenderName(String name) {
		senderName = name;
	}

	public final void setMessage(SIXmppMessage message) {
		StringBuilder text = new StringBuilder();
		if (!TextUtils.isEmpty(senderName)) {
			text.append(senderName);
		}
		boolean otherDevice = message.device != null
				&& message.device != SIXmppMessage.Device.DEVICE_ANDROID
				&& message.device != SIXmppMessage.Device.DEVICE_UNKNOWN;
		if (otherDevice) {
			if (text.length() > 0) {
				text.append(' ');
			}
			text.append(message.device.name().replace("DEVICE_", "").toLowerCase());
		}
		shouldShow = text.length() > 0;
		setText(text);
	}
}
