package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Base64;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.mas.activity.MMSActivity;
import com.ralreno.mas.widget.CancleableTextView;

/**
 * Asks for confirmation, then sends the MMS to every recipient tag.
 */
public final class SendClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	private MMSActivity activity;

	public SendClickListener(MMSActivity activity) {
		this.activity = activity;
	}

	static int countRecipients() {
		int count = 0;
		for (int i = 0; i < MMSActivity.mobileTagGroup.getChildCount(); i++) {
			if (MMSActivity.mobileTagGroup.getChildAt(i) instanceof CancleableTextView) {
				count++;
			}
		}
		return count;
	}

	@Override
	public final void onClick(View view) {
		int count = countRecipients();
		if (count <= 0) {
			this.activity.showToast(this.activity.getString(R.string.mas_message_selected) + 0
					+ this.activity.getString(R.string.mas_message_wei));
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle(this.activity.getString(R.string.mas_message_selected) + count
				+ this.activity.getString(R.string.mas_message_wei));
		builder.setMessage(this.activity.getString(R.string.mas_message_validate_send));
		builder.setPositiveButton(this.activity.getString(R.string.mas_message_ok), this);
		builder.setNegativeButton(this.activity.getString(R.string.mas_message_cancel), null);
		builder.create().show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (AppUtils.isBlank(SmsApiClient.serverUrl)) {
			this.activity.showToast(this.activity.getString(R.string.mas_no_register_tip));
			return;
		}
		String acceptors = "";
		for (int i = 0; i < MMSActivity.mobileTagGroup.getChildCount(); i++) {
			View child = MMSActivity.mobileTagGroup.getChildAt(i);
			if (child instanceof CancleableTextView && child.getTag() != null) {
				acceptors = acceptors + child.getTag().toString() + ",";
			}
		}
		String image = "";
		if (MMSActivity.getImageView(this.activity).getVisibility() == View.VISIBLE
				&& MMSActivity.getCachedBitmap() != null) {
			image = new String(Base64.encode(MMSActivity.compressToBytes(MMSActivity.getCachedBitmap()), Base64.DEFAULT));
		}
		((MmsSender) this.activity.presenter).submitRegister(UserSession.getInstance(), acceptors,
				MMSActivity.getTitleEditor(this.activity).getText().toString(),
				MMSActivity.getContentEditor(this.activity).getText().toString(), image, true);
	}
}
