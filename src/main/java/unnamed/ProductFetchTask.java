package unnamed;

import android.os.Message;

import com.ralreno.business.activity.MerchantDetailsActivity;

/**
 * Fetches the merchant's menu buttons; what=3 carries a BusiItem holding them, what=4 a failure.
 */
public final class ProductFetchTask implements Runnable {
	private MerchantDetailsActivity activity;
	private String enterCode;

	public ProductFetchTask(MerchantDetailsActivity activity, String enterCode) {
		this.activity = activity;
		this.enterCode = enterCode;
	}

	@Override
	public final void run() {
		ApiResult result = new ImApiClient(activity).getCompanyMenus(enterCode);
		Message msg = Message.obtain();
		if ("0".equals(result.code)) {
			msg.what = 3;
			msg.obj = result.getResult();
		} else {
			msg.what = 4;
		}
		MerchantDetailsActivity.getMessageHandler(activity).sendMessage(msg);
	}
}
