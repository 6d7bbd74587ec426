package unnamed;

import com.ralreno.business.activity.MerchantDetailsActivity;

/**
 * Starts locating, with the merchant screen as the listener that receives the position.
 */
public final class MerchantDetailsLoadTask implements Runnable {
	private MerchantDetailsActivity activity;

	public MerchantDetailsLoadTask(MerchantDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		BaiduLocationManager.getInstance().startLocation(null, activity);
	}
}
