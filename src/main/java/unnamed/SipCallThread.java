/*
 * Posted to the UI thread by the helper's SIP branch, it shows the wait dialog, builds the callee
 * address and hands it to a SipDialThread, which places the call on its own thread.
 */
package unnamed;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.sip.ui.AddressText;

/**
 * 拨号runnable SIP通话
 *
 */
final class SipCallThread extends Thread {
	private final String number;
	final ContactActionHelper helper;
	private final String name;

	SipCallThread(ContactActionHelper helper, String number, String name) {
		this.helper = helper;
		this.number = number;
		this.name = name;
	}

	public final void run() {
		((BaseActivity) helper.context).showProgress(R.string.wait, false);
		final AddressText address = new AddressText(helper.context, null);
		// 号码 和 sip 账号 都允许加前缀 9
		address.setText(number.startsWith("9") ? number : AppUtils.normalizeMobileNumber(number));
		address.setDisplayName(name);
		new SipDialThread(this, address).start();
	}
}
