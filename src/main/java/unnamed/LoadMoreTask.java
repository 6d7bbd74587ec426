/*
 * Fetches the next page using the page index and owner value that earlier loads left in the
 * activity. It posts 4 with the group list when the code is "0", 5 with the error code otherwise,
 * and 6 when nothing came back.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

public final class LoadMoreTask implements Runnable {
	private UI_MyDomainActivity activity;

	public LoadMoreTask(UI_MyDomainActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {

		ApiResult apiResult = activity.requestPage(
				UI_MyDomainActivity.getDomainMobile(activity), String
						.valueOf(UI_MyDomainActivity.getPageIndex(activity)),
				UI_MyDomainActivity.getDomainOwner(activity), true);

		if (apiResult != null && apiResult.code != null) {

			if (apiResult.code.equals("0")) {
				DomainPage page = (DomainPage) apiResult.getResult();
				UI_MyDomainActivity.setDynamicList(activity, page.getGroups());

				android.os.Message message = new android.os.Message();
				message.what = 4;
				// Can be null when the page has no groups; DomainHandler then shows the "no more"
				// toast.
				message.obj = UI_MyDomainActivity.getDynamicList(activity);
				activity.domainHandler.sendMessage(message);
			} else {

				android.os.Message message = new android.os.Message();
				message.what = 5;
				message.obj = apiResult.code;
				activity.domainHandler.sendMessage(message);
			}
		} else {
			activity.domainHandler.sendEmptyMessage(6);
		}
	}

}
