/*
 * Opens the detail screen for a tapped public account, passing it as the "publicAccountData"
 * extra. Followed accounts (isAttend "1") open the attention screen and all others open the
 * unattention screen. Either way the list activity's refresh flag is set before the new screen
 * starts.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;
import com.ralreno.oncon.activity.publicaccount.PublicAccUnAttentionActivity;
import com.ralreno.oncon.activity.publicaccount.PublicAccountListActivity;

public final class PublicAccountItemClickListener implements AdapterView.OnItemClickListener {

	private PublicAccountListActivity activity;

	public PublicAccountItemClickListener(PublicAccountListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos,
								  long id) {
		PublicAccount account = (PublicAccount) PublicAccountListActivity
				.getAdapter(activity).getItem(pos);
		// Any other value, including empty or null, is treated as not followed.
		if ("1".equals(account.isAttend)) {
			Intent intent = new Intent(activity, PublicAccAttentionActivity.class);
			intent.putExtra("publicAccountData", account);
			PublicAccountListActivity.setNeedsRefresh(activity, true);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity,
					PublicAccUnAttentionActivity.class);
			intent.putExtra("publicAccountData", account);
			PublicAccountListActivity.setNeedsRefresh(activity, true);
			activity.startActivity(intent);
		}
	}
}
