/*
 * Menu click handler that closes the more-menu and starts ContactMsgCenterActivity for the current
 * public account. It passes launch 16 plus the account's id and name as extras, so the account
 * must already be loaded when the click arrives.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

/**
 * 打开消息盒子服务号
 */
public final class OpenMsgCenterListener implements View.OnClickListener {

	private PublicAccAttentionActivity activity;

	public OpenMsgCenterListener(PublicAccAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		PublicAccAttentionActivity.getMoreMenu(this.activity).dismiss();
		Intent intent = new Intent(this.activity, ContactMsgCenterActivity.class);
		intent.putExtra("launch", 16);
		intent.putExtra("id", PublicAccAttentionActivity.getPublicAccount(this.activity).id);
		intent.putExtra("name", PublicAccAttentionActivity.getPublicAccount(this.activity).name);
		this.activity.startActivity(intent);
	}
}
