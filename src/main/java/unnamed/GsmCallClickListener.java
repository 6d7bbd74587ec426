package unnamed;

import android.view.View;

/**
 * 提示框中gsm呼叫按钮点击
 * 
 */
final class GsmCallClickListener implements View.OnClickListener {
	private ContactActionHelper view;

	private final String number;

	GsmCallClickListener(ContactActionHelper view, String number) {
		this.view = view;
		this.number = number;
	}

	/**
	 * Dismisses whichever popup the helper holds now, which is the one built by showNotReadyPopup.
	 */
	public final void onClick(View view) {
		this.view.dialNumber(this.view.context, number);
		this.view.confirmPopup.dismiss();
	}
}
