/*
 * Closes the enterprise edit screen on click by calling finish directly, without going through
 * onBackPressed.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EnterpriseEditActivity;

public final class EnterpriseEditBackClickListener implements View.OnClickListener {
	private EnterpriseEditActivity activity;
	public EnterpriseEditBackClickListener(EnterpriseEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
