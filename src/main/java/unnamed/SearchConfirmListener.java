/*
 * On the confirm tap, returns the search bar text with whitespace removed to the calling screen as
 * the "keywords" extra under result code 1001, then closes this screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.publicaccount.PublicAccountSubSearchActivity;

public final class SearchConfirmListener implements View.OnClickListener {
	
	private PublicAccountSubSearchActivity activity;

	public SearchConfirmListener(PublicAccountSubSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String keywords = AppUtils.removeWhitespace(PublicAccountSubSearchActivity.getSearchBar(activity).searchInput.getText().toString());
		Intent intent = new Intent();
		intent.putExtra("keywords", keywords);
		activity.setResult(1001, intent);
		activity.finish();
	}
}
