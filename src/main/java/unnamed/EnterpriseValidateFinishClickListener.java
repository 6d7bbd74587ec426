/*
 * Click handler that closes the enterprise validation list screen by finishing its activity, so
 * the user returns to the screen below it on the back stack.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateListActivity;

public final class EnterpriseValidateFinishClickListener implements View.OnClickListener {
	
	private EnterpriseValidateListActivity activity;
	public EnterpriseValidateFinishClickListener(EnterpriseValidateListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
