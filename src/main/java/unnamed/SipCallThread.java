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
	final ContactActionHelper view;
	private final String name;

	SipCallThread(ContactActionHelper view, String number, String name) {
		this.view = view;
		this.number = number;
		this.name = name;
	}

	/**
	 * Passed to runOnUiThread rather than started, so this runs on the UI thread. The actual call
	 * is placed on a new SipDialThread.
	 */
	public final void run() {
		((BaseActivity) view.context).showProgress(R.string.wait, false);
		final AddressText at = new AddressText(view.context, null);
		// 号码 和 sip 账号 都允许加前缀 9
		at.setText(number.startsWith("9") ? number : AppUtils.normalizeMobileNumber(number));
		at.setDisplayName(name);
		new SipDialThread(this, at).start();
	}
}
