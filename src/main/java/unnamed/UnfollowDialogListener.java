/*
 * Dialog confirm handler that dismisses the dialog and calls subscribe with "0" and the current
 * account's id through NetworkDialogTask. UnfollowResultCallback reads the activity through this
 * listener's package-visible field.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;

/**
 * 取消关注对话框监听
 */
public final class UnfollowDialogListener implements DialogInterface.OnClickListener {

	PublicAccAttentionActivity activity;

	public UnfollowDialogListener(PublicAccAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		NetworkDialogTask task = new NetworkDialogTask(
				this.activity, new UnfollowResultCallback(this));
		task.subscribe("0", PublicAccAttentionActivity.getPublicAccount(this.activity).id);
	}
}
