/*
 * Confirm button for sending the code. It dismisses the dialog, records stat and analytics events,
 * and stores the normalized country code in the session. It then asks ApiClient to send a
 * validation code, and RegisterSendCodeResultListener routes the result to the activity's handler.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.RegisterActivity1;
import com.umeng.analytics.MobclickAgent;

public final class RegisterSendCodeListener implements DialogInterface.OnClickListener {
	
	public RegisterSendCodeListener(RegisterActivity1 activity) {
		this.activity = activity;
	}

	/**
	 * Package-private so RegisterSendCodeResultListener can reach the activity.
	 */
	RegisterActivity1 activity;
	
	@Override
	public final void onClick(final DialogInterface pDialog, final int pWhich) {
		pDialog.dismiss();
		StatsReporter.report(this.activity.getApplicationContext(), EventIds.REGISTER_SEND_CODE_OK, null, null);
		MobclickAgent.onEvent(this.activity, "oncon_register_sendvalcode");
		// Every plus becomes 00, so +86 gives 0086 and +1 gives 001.
		String countryCode = this.activity.countryCodeText.getText().toString().trim().replace("+", "00");
		UserSession.getInstance().setCountryCode(countryCode);
		final String phoneNumber = this.activity.mobileInput.getText().toString().trim();
		// the domestic prefix 0086 is not sent along with the number
		new ApiClient(this.activity, new RegisterSendCodeResultListener(this)).sendValidationCode(countryCode.equals("0086") ? phoneNumber : (countryCode + phoneNumber));
	}
}
