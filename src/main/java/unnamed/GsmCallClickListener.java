/*
 * Popup button that dials the stored number through the helper's dialNumber, then dismisses
 * whichever popup the helper currently holds.
 */
package unnamed;

import android.view.View;

/**
 * 提示框中gsm呼叫按钮点击
 * 
 */
final class GsmCallClickListener implements View.OnClickListener {
	private ContactActionHelper helper;

	private final String number;

	GsmCallClickListener(ContactActionHelper helper, String number) {
		this.helper = helper;
		this.number = number;
	}

	public final void onClick(View view) {
		this.helper.dialNumber(this.helper.context, number);
		this.helper.confirmPopup.dismiss();
	}
}
