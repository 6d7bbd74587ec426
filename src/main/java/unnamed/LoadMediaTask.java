/*
 * Fetches the domain's media info when the network is connected and posts it to domainHandler as
 * code 10. When offline, when the result is null, or when its code is not "0", nothing is sent.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

public final class LoadMediaTask implements Runnable {
	private UI_MyDomainActivity activity;

	public LoadMediaTask(UI_MyDomainActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {

		ApiResult result;
		if (UI_MyDomainActivity.getNetworkState(activity).isConnected()) {

			result = UI_MyDomainActivity.getDataService(activity).fetchDomain(
					UI_MyDomainActivity.getDomainMobile(activity));

			if (result != null && result.code != null) {
				if ("0".equals(result.code)) {
					Message msg = new Message();
					msg.what = 10;
					// DomainHandler casts this object to MediaInfo.
					msg.obj = result.getResult();
					activity.domainHandler.sendMessage(msg);
				}
			}
		}
	}

}
