/*
 * Hides the fragment's title view and opens ContactSearchActivity for a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralreno.oncon.app.im.ui.ContactSearchActivity;

final class ContactSearchClickListener implements OnClickListener {
	private OrganizationFragment fragment;

	ContactSearchClickListener(OrganizationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.titleView.setVisibility(View.GONE);
		Intent intent = new Intent(fragment.getActivity(),
				ContactSearchActivity.class);
		// Starting from the fragment rather than its activity routes the result with request code
		// 999 to the fragment's onActivityResult.
		fragment.startActivityForResult(intent, 999);
		// Zero animation ids turn off the transition.
		fragment.getActivity().overridePendingTransition(0, 0);
	}
}
