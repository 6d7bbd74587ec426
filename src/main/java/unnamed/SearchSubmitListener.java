/*
 * Handles every editor action, ignoring actionId and event. It returns the search text with
 * whitespace removed as "keywords" under result code 1001, finishes the screen, and returns true
 * to consume the action.
 */
package unnamed;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralreno.oncon.activity.publicaccount.PublicAccountSubSearchActivity;

public final class SearchSubmitListener implements TextView.OnEditorActionListener {
	
	private PublicAccountSubSearchActivity activity;
	
	public SearchSubmitListener(PublicAccountSubSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		String keywords = AppUtils.removeWhitespace(PublicAccountSubSearchActivity.getSearchBar(activity).searchInput.getText().toString());
		Intent intent = new Intent();
		intent.putExtra("keywords", keywords);
		activity.setResult(1001, intent);
		activity.finish();
		return true;
	}
}
