/*
 * Floating menu entry in OrganizationFragment that opens TopContactActivity from the fragment and
 * then closes the menu; unlike the group and account entries, it logs no statistics event.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralreno.oncon.activity.TopContactActivity;

final class TopContactClickListener implements OnClickListener {
	private OrganizationFragment fragment;

	TopContactClickListener(OrganizationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				TopContactActivity.class);
		fragment.startActivity(intent);
		fragment.floatingMenu.close(true);
	}
}
