package unnamed;

import android.os.Message;

/**
 * Requests one page of merchants with the given filters and hands the ApiResult to the
 * organisation fragment's handler as message 27.
 */
final class BusiRequestTask implements Runnable {
	private final OrganizationFragment owner;
	private final String[] params;

	BusiRequestTask(OrganizationFragment owner, String isAttention, String industry, String region,
			String enterName, String locationType, String latitude, String longitude, String pageSize,
			String pageNo) {
		this.owner = owner;
		this.params = new String[] { isAttention, industry, region, enterName, locationType, latitude,
				longitude, pageSize, pageNo };
	}

	@Override
	public final void run() {
		ApiResult result = new ImApiClient(owner.getActivity()).getCompanyAll(params[0], params[1],
				params[2], params[3], params[4], params[5], params[6], params[7], params[8]);
		Message msg = Message.obtain();
		msg.what = 27;
		msg.obj = result;
		owner.handler.sendMessage(msg);
	}
}
