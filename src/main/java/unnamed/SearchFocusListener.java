/*
 * When the search bar gains focus, hides the title, opens the sub-search screen for result 1000,
 * and marks the activity searched. A SearchDelayTask that checks the flag afterwards then posts no
 * automatic jump.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.publicaccount.PublicAccountSearchActivity;
import com.ralreno.oncon.activity.publicaccount.PublicAccountSubSearchActivity;

public final class SearchFocusListener implements View.OnFocusChangeListener {

	private PublicAccountSearchActivity activity;

	public SearchFocusListener(PublicAccountSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			PublicAccountSearchActivity.getTitleView(activity).setVisibility(View.GONE);
			Intent intent = new Intent(activity,
					PublicAccountSubSearchActivity.class);
			activity.startActivityForResult(intent, 1000);
			// Lose focus
			PublicAccountSearchActivity.getSearchBar(activity).clearFocus();
			PublicAccountSearchActivity.markSearched(activity, true);
		}
	}
}
