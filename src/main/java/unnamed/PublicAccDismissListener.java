/*
 * Dialog button handler that only dismisses the dialog. The activity passed to the constructor is
 * not kept.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;

/**
 * 关闭对话框
 */
public final class PublicAccDismissListener implements DialogInterface.OnClickListener {
	public PublicAccDismissListener(final PublicAccAttentionActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
