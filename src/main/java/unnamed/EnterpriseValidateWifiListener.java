/*
 * Dialog button handler built with a RegisterTask: it dismisses the dialog and opens the system
 * wifi settings from the owning activity, so the user can change the wifi connection.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;

public final class EnterpriseValidateWifiListener implements DialogInterface.OnClickListener {

	private EnterpriseValidateActivity.RegisterTask owner;

	public EnterpriseValidateWifiListener(
			EnterpriseValidateActivity.RegisterTask owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		EnterpriseValidateActivity.getActivity(owner).startActivity(intent);
	}
}
