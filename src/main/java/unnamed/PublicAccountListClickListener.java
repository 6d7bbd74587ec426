/*
 * Floating menu entry in OrganizationFragment that logs the public account statistics event, opens
 * MyPublicAccountListActivity and closes the menu.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralreno.oncon.activity.publicaccount.MyPublicAccountListActivity;

final class PublicAccountListClickListener implements OnClickListener {
	private OrganizationFragment fragment;

	PublicAccountListClickListener(OrganizationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Logged first, so the event is recorded even if the launch throws.
		StatsReporter.onEvent(
				fragment.getActivity().getApplicationContext(),
				EventIds.PUBLIC_ACCOUNT_LIST, null, null);
		Intent intent = new Intent(fragment.getActivity(),
				MyPublicAccountListActivity.class);
		fragment.startActivity(intent);
		fragment.floatingMenu.close(true);
	}
}
