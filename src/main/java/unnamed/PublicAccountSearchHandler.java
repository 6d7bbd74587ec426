/*
 * Applies search-screen UI changes on the main thread by message code. Code 1 hides the title and
 * opens the sub-search screen for result 1000. Codes 2 and 3 remove or add the load-more footer, 4
 * refreshes the adapter and hides the load-more view, and 5 shows it. Code 6 installs a new result
 * list from msg.obj. SearchDelayTask posts code 1, SearchResultCallback posts code 6, and codes
 * outside 1–6 are ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.publicaccount.PublicAccountSearchActivity;
import com.ralreno.oncon.activity.publicaccount.PublicAccountSubSearchActivity;

import java.util.ArrayList;

public final class PublicAccountSearchHandler extends Handler {
	
	private PublicAccountSearchActivity activity;

	public PublicAccountSearchHandler(PublicAccountSearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Auto jump to Subsearch activity
		case 1:
			PublicAccountSearchActivity.getTitleView(activity).setVisibility(View.GONE);
			Intent intent = new Intent(
					activity,
					PublicAccountSubSearchActivity.class);
			activity.startActivityForResult(intent, 1000);
			
			// Lose focus
			PublicAccountSearchActivity.getSearchBar(activity).clearFocus();
			break;
			
		// Remove load more footer
		case 2:
			PublicAccountSearchActivity.getResultList(activity).removeFooterView(PublicAccountSearchActivity.getFooterView(activity));
			break;
			
		// Add load more footer
		case 3:
			PublicAccountSearchActivity.getResultList(activity).addFooterView(PublicAccountSearchActivity.getFooterView(activity));
			break;
			
		// Update result list
		case 4:
			PublicAccountSearchActivity.getAdapter(activity).notifyDataSetChanged();
			PublicAccountSearchActivity.getLoadMoreView(activity).setVisibility(View.GONE);
			break;
			
		// Show load more view
		case 5:
			PublicAccountSearchActivity.getLoadMoreView(activity).setVisibility(View.VISIBLE);
			break;
			
		// New search
		case 6:
			// msg.obj must be a non-null ArrayList<PublicAccount>, since size() is called on it
			// right away.
			PublicAccountSearchActivity.setResults(activity, (ArrayList<PublicAccount>) msg.obj);
			
			// Show a toast for no results
			if (PublicAccountSearchActivity.getResults(activity).size() == 0) {
				activity.showToast(activity.getString(R.string.search_no_public_account));
			}
			// A fresh adapter for each search replaces, rather than extends, the earlier results.
			PublicAccountSearchActivity.setAdapter(activity, new PublicSearchAdapter(
					activity, PublicAccountSearchActivity.getResults(activity)));
			
			PublicAccountSearchActivity.getResultList(activity).setAdapter(PublicAccountSearchActivity.getAdapter(activity));
			break;
		}

	}
}
