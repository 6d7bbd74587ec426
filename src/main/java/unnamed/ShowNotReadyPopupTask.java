/*
 * Shows the helper's not-ready popup on the UI thread at the bottom centre; failures such as a
 * missing anchor view are printed rather than thrown.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;

import com.ralreno.cqyd.R;

final class ShowNotReadyPopupTask implements Runnable {

	private ContactActionHelper helper;

	ShowNotReadyPopupTask(ContactActionHelper helper) {
		this.helper = helper;
	}

	public final void run() {
		try {
			helper.confirmPopup.showAtLocation(((Activity) helper.context).findViewById(R.id.common_title_TV_left),
					Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
