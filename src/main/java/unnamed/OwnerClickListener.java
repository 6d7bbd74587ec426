/*
 * Handles taps on a row's owner button. Only a current owner may change roles, and never their
 * own. The tapped member's role is toggled: CancelOwnerTask starts for an owner and
 * OwnerRoleThread for anyone else. Each gets the clicked view after the loading dialog is shown.
 */
package unnamed;

import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

final class OwnerClickListener implements View.OnClickListener {

	GroupMemberAdapter adapter;
    OwnerClickListener(GroupMemberAdapter adapter){
    	this.adapter = adapter;
    }
	@Override
	public void onClick(View view) {
		// This reads the position that getView stored, then looks up the member in the adapter's
		// current list.
		int position = (Integer) view.getTag(R.id.tag_position);
		String phoneNo = adapter.members.get(position);
		if (adapter.groupInfo.owners.contains(UserSession.getInstance().mobile)) {
			if (phoneNo.equals(UserSession.getInstance().mobile)) {
				((BaseActivity) adapter.context).showToastRes(R.string.im_cant_set_self);
				return;
			} else {
				if (adapter.groupInfo.owners.contains(phoneNo)) {
					if (adapter.loadingDialog != null
							&& !adapter.loadingDialog.isShowing()) {
						adapter.loadingDialog.show();
					}
					new CancelOwnerTask(this, phoneNo, view).start();
				} else {
					if (adapter.loadingDialog != null
							&& !adapter.loadingDialog.isShowing()) {
						adapter.loadingDialog.show();
					}
					new OwnerRoleThread(this, phoneNo, view).start();
				}
			}
		} else {
			((BaseActivity) adapter.context).showToastRes(R.string.im_no_set_owner_right);
		}
	}
	
}
