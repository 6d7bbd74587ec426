/*
 * Forwards the search bar's two events to static methods of the attention phone activity: a search
 * goes to handleSearchFocus and a clear goes to handleSearchCancel, each receiving the activity
 * given at construction.
 */
package unnamed;

import com.ralreno.oncon.activity.attention.AttentionPhoneActivity;
import com.ralreno.oncon.widget.SearchBar;

public final class AttentionSearchListener implements SearchBar.SearchListener {

	private AttentionPhoneActivity activity;

	public AttentionSearchListener(AttentionPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSearch() {
		AttentionPhoneActivity.handleSearchFocus(this.activity);
	}

	@Override
	public final void onClear() {
		AttentionPhoneActivity.handleSearchCancel(this.activity);
	}

}
