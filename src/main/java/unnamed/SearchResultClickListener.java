/*
 * Opens the detail screen for a tapped search result, passing it as the "publicAccountData" extra.
 * isAttend "1" opens the attention screen and any other value, including null, opens the
 * unattention screen. Unlike the list screen's listener, no refresh flag is set.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;
import com.ralreno.oncon.activity.publicaccount.PublicAccUnAttentionActivity;
import com.ralreno.oncon.activity.publicaccount.PublicAccountSearchActivity;

public final class SearchResultClickListener implements AdapterView.OnItemClickListener {

	private PublicAccountSearchActivity activity;

	public SearchResultClickListener(PublicAccountSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
								  long id) {
		PublicAccount info = (PublicAccount) PublicAccountSearchActivity.getAdapter(activity).getItem(position);
		if ("1".equals(info.isAttend)) {
			Intent intent = new Intent(activity, PublicAccAttentionActivity.class);
			intent.putExtra("publicAccountData", info);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, PublicAccUnAttentionActivity.class);
			intent.putExtra("publicAccountData", info);
			activity.startActivity(intent);
		}
	}
}
