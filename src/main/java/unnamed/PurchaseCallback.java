/*
 * Turns the result of a purchase request (category "0") or install request (category "1") into
 * adapter handler messages. Success posts 1 or 3 with the tapped view, and failure posts 2 or 4.
 * On success a non-blank result string becomes the item's installStatus before posting, so the
 * handler's updateButton shows the new state.
 */
package unnamed;

import android.view.View;

final class PurchaseCallback implements LoadingDialogTask.DialogResultCallback {
	
	private final AppInfo item;
	private final String category;
	private final View view;
	private MoreAppAdapter adapter;

	PurchaseCallback(MoreAppAdapter adapter, AppInfo appInfo, String category, View view) {
		this.adapter = adapter;
		this.item = appInfo;
		this.category = category;
		this.view = view;
	}
	
	@Override
	public final void onResult(ApiResult result) {
		if ("0".equals(result.code)) {
			if (!AppUtils.isBlank((String) result.getResult())) {
				item.installStatus = (String) result.getResult();
			}
			if ("0".equals(category)) {
				adapter.handler.obtainMessage(1, view).sendToTarget();
			} else if ("1".equals(category)) {
				adapter.handler.obtainMessage(3, view).sendToTarget();
			}
		}
		else {
			if ("0".equals(category)) {
				adapter.handler.obtainMessage(2, view).sendToTarget();
			} else if ("1".equals(category)) {
				adapter.handler.obtainMessage(4).sendToTarget();
			}
		}
	}
}
