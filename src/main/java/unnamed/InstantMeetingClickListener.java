/*
 * Floating menu entry in OrganizationFragment that opens InstantMeetingActivity and then closes
 * the menu.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralreno.oncon.app.cnf.ui.InstantMeetingActivity;

final class InstantMeetingClickListener implements OnClickListener {
	private OrganizationFragment fragment;

	InstantMeetingClickListener(OrganizationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				InstantMeetingActivity.class);
		// The extra is an int, so the receiver must read it with getIntExtra.
		intent.putExtra("launch", 5);
		fragment.startActivity(intent);
		fragment.floatingMenu.close(true);
	}
}
