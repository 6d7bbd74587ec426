package unnamed;

import android.os.Message;

import com.ralreno.business.activity.MerchantDetailsActivity;

/**
 * Fetches the merchant's details, with the user's position ("longitude,latitude") when known;
 * what=1 carries the BusiItem, what=2 the server's message.
 */
public final class MerchantDetailsFetchTask implements Runnable {
	private MerchantDetailsActivity activity;
	private String locationName;
	private String coordinate;

	public MerchantDetailsFetchTask(MerchantDetailsActivity activity, String locationName, String coordinate) {
		this.activity = activity;
		this.locationName = locationName;
		this.coordinate = coordinate;
	}

	@Override
	public final void run() {
		String longitude = "";
		String latitude = "";
		if (coordinate != null && coordinate.indexOf(',') > 0) {
			longitude = coordinate.substring(0, coordinate.indexOf(','));
			latitude = coordinate.substring(coordinate.indexOf(',') + 1);
		}
		ApiResult result = new ImApiClient(activity).getCompanyDetail(
				MerchantDetailsActivity.getEnterCode(activity),
				MerchantDetailsActivity.getCoordType(activity), latitude, longitude);
		Message msg = Message.obtain();
		if ("0".equals(result.code) && result.getResult() != null) {
			MerchantDetailsActivity.setMerchantInfo(activity, (BusiItem) result.getResult());
			msg.what = 1;
			msg.obj = result.getResult();
		} else {
			msg.what = 2;
			msg.obj = result.message;
		}
		MerchantDetailsActivity.getMessageHandler(activity).sendMessage(msg);
	}
}
