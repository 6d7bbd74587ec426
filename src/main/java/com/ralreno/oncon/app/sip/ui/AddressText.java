package com.ralreno.oncon.app.sip.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 拨号地址输入框: 文本为号码或SIP账号, 另带对方的显示名
 */
public class AddressText extends EditText {
	private String displayName;

	public AddressText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/** Same as setDisplayName. */
	public void setContactName(String name) {
		setDisplayName(name);
	}

	public String getDisplayName() {
		return displayName;
	}
}
