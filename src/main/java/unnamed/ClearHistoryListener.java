/*
 * Menu click handler: it closes the more-menu, clears the session messages stored under the
 * current public account's id and toasts completion. The account must already be loaded when the
 * click arrives.
 */
package unnamed;

import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;

/**
 * 清空聊天记录
 */
public final class ClearHistoryListener implements View.OnClickListener {

	private PublicAccAttentionActivity activity;

	public ClearHistoryListener(PublicAccAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		PublicAccAttentionActivity.getMoreMenu(this.activity).dismiss();
		SessionManager.getInstance().clearSessionMessages(PublicAccAttentionActivity.getPublicAccount(this.activity).id);
		this.activity.showToastRes(R.string.clear_end);
	}
}
