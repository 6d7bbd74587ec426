/*
 * Floating menu entry in OrganizationFragment that records a statistics event, opens
 * IMGroupListActivity and closes the menu.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralreno.oncon.app.im.ui.IMGroupListActivity;

final class IMGroupListClickListener implements OnClickListener {
	private OrganizationFragment fragment;

	IMGroupListClickListener(OrganizationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// The event is logged before launching, with the application context and null for the two
		// remaining arguments.
		StatsReporter.onEvent(
				fragment.getActivity().getApplicationContext(),
				EventIds.IM_GROUP_LIST, null, null);
		Intent intent = new Intent(fragment.getActivity(),
				IMGroupListActivity.class);
		fragment.startActivity(intent);
		fragment.floatingMenu.close(true);
	}
}
