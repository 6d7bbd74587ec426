package unnamed;

import android.widget.ScrollView;

import com.ralreno.business.activity.MerchantDetailsActivity;
import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshBase;

/**
 * Pull-to-refresh of the merchant screen: each pull runs a new PreloadTask.
 */
public final class MerchantDetailsRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	private MerchantDetailsActivity activity;

	public MerchantDetailsRefreshListener(MerchantDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.new PreloadTask((byte) 0).execute();
	}
}
