/*
 * Menu click handler that closes the more-menu and sends a report request for the current public
 * account's id with the fixed argument "A" through NetworkDialogTask. ReportResultCallback
 * forwards the result to the activity's handler.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;

public final class ReportClickListener implements View.OnClickListener {

	PublicAccAttentionActivity activity;

	public ReportClickListener(PublicAccAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {


		PublicAccAttentionActivity.getMoreMenu(this.activity).dismiss();
		NetworkDialogTask task = new NetworkDialogTask(this.activity,
				new ReportResultCallback(this));
		task.reportIllegal(PublicAccAttentionActivity.getPublicAccount(this.activity).id, "A");

	}
}
