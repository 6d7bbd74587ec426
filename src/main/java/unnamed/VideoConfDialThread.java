package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.sip.ui.AddressText;

/**
 * 多方视频会议拨号线程: 以视频呼叫会议号 "2*号码", 结束后隐藏等待提示
 */
final class VideoConfDialThread extends Thread {
	private final ContactActionHelper dialogHelper;
	private final AddressText addressText;

	/** Built on the calling (UI) thread, as the address is a view. */
	VideoConfDialThread(ContactActionHelper contactActionHelper, String number, String name) {
		this.dialogHelper = contactActionHelper;
		this.addressText = new AddressText(contactActionHelper.context, null);
		this.addressText.setText("2*" + number);
		this.addressText.setContactName(name);
	}

	@Override
	public final void run() {
		try {
			CallManager.getDialer().dialAddress(this.addressText, true);
		} catch (Exception e) {
			Log.e("com.ralreno.rhtx", e.getMessage(), e);
		} finally {
			final BaseActivity activity = (BaseActivity) this.dialogHelper.context;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.hideProgress();
				}
			});
		}
	}
}
