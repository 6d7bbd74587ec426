package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Head photo beside a message, with rounded corners. The name is kept as the description of the
 * photo.
 */
public class MsgRoundAngleImageView extends HeadImageView {

	public MsgRoundAngleImageView(Context context) {
		super(context);
	}

	public MsgRoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setHeadImage(String id, String name) {
		setContentDescription(name);
		setHeadImage(id);
	}
}
