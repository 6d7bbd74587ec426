/*
 * Requests the page at the activity's current page index and posts codes to domainHandler. It
 * sends 0 first to show loading, then 1 with the group list when the result code is "0", 2 with
 * any other code, and 6 when no result or no code came back. Before the request it stores the
 * current time in milliseconds as the domain owner value, which LoadMoreTask later sends
 * unchanged.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;
import com.umeng.common.Log;

/**
 * Loads page one and reports each outcome to domainHandler as a message code.
 */
public final class LoadDomainFirstPageTask implements Runnable {
	private UI_MyDomainActivity activity;

	public LoadDomainFirstPageTask(UI_MyDomainActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		activity.domainHandler.sendEmptyMessage(0);
		UI_MyDomainActivity.setDomainOwner(activity, String.valueOf(System
				.currentTimeMillis()));
		ApiResult apiResult = activity.requestPage(
				UI_MyDomainActivity.getDomainMobile(activity), String
						.valueOf(UI_MyDomainActivity.getPageIndex(activity)),
				UI_MyDomainActivity.getDomainOwner(activity), true);
		if ((apiResult != null) && (apiResult.code != null)) {
			if (apiResult.code.equals("0")) {

				// Assumes a "0" result always carries a DomainPage; a null result at this point
				// would throw on getGroups.
				DomainPage page = (DomainPage) apiResult.getResult();
				UI_MyDomainActivity.setDynamicList(activity, page.getGroups());
				if (UI_MyDomainActivity.getDynamicList(activity) != null) {
					Log.d("com.ralreno.cqyd",
							"list.size()="
									+ UI_MyDomainActivity
											.getDynamicList(activity).size());
					android.os.Message message = new android.os.Message();
					message.what = 1;
					message.obj = UI_MyDomainActivity.getDynamicList(activity);
					activity.domainHandler.sendMessage(message);
				} else {

					android.os.Message message = new android.os.Message();
					message.what = 1;
					message.obj = UI_MyDomainActivity.getDynamicList(activity);
					activity.domainHandler.sendMessage(message);
				}
			} else {

				android.os.Message message = new android.os.Message();
				message.what = 2;
				// The code is sent as obj, but DomainHandler's case 2 only restores the normal
				// view and does not show the code.
				message.obj = apiResult.code;
				activity.domainHandler.sendMessage(message);
			}

		} else {
			activity.domainHandler.sendEmptyMessage(6);
		}

	}

}
