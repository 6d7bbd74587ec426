/*
 * Main-thread handler that drives the enterprise list screen from numbered messages. 0 shows the
 * loaded enterprises, 1 and 2 report a load failure or an empty result, and 3 shows refresh
 * progress. 4 reports a sync result carried as a status string in obj.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseValidateListActivity;

public final class EnterpriseValidateListHandler extends Handler {

	private EnterpriseValidateListActivity activity;
	public EnterpriseValidateListHandler(EnterpriseValidateListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 0:
			activity.hideProgress();
			// A new adapter is built over activity.enterprises on each successful load, so the
			// list must be filled before message 0 is sent.
			activity.listAdapter = new EnterpriseListAdapter(activity, activity.enterprises);
			activity.validateListView.setAdapter(activity.listAdapter);
			activity.listAdapter.notifyDataSetChanged();
			break;
		case 1:
			activity.hideProgress();
			activity.showToastRes(R.string.enter_getenter_fail);
			break;
		case 2:
			activity.hideProgress();
			activity.showToastRes(R.string.enter_getenter_null);
			break;
		case 3:
			activity.showProgress(R.string.toast_enter_fresh_enter, true);
			break;
		case 4:
			activity.hideProgress();
			String status = (String)msg.obj;
			String message = "";
			if("0".equals(status)) {
				// The result tip is formatted with the success or fail word as its single
				// argument.
				message = String.format(activity.getString(R.string.enterprise_sync_resulttip), 
						activity.getString(R.string.success));
				activity.showToast(message);
			} else {
				// Status "-2" gives no toast at all; any other status that is not "0", including
				// null, reports failure.
				if(!"-2".equals(status)) {
					message = String.format(activity.getString(R.string.enterprise_sync_resulttip), 
							activity.getString(R.string.fail));
					activity.showToast(message);
				}
			}
			break;
		}
	}
	
}
