/*
 * Opens UI_MyDomainActivity for the shown contact and passes ContactDetailActivity.getMobile under
 * the extra key domain_mobile. Each click calls startActivity again.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.ContactDetailActivity;
import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

/**
 * 本类说明:进入用户空间列表
 */

public final class DomainClickListener implements View.OnClickListener {
	private ContactDetailActivity activity;

	public DomainClickListener(ContactDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		 Intent intent = new Intent(activity, UI_MyDomainActivity.class);
		 intent.putExtra("domain_mobile",
		 ContactDetailActivity.getMobile(activity));
		 activity.startActivity(intent);
	}
}
