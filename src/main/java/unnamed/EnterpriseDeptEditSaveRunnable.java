/*
 * Background job that saves the edited department. It passes its id, the trimmed name, the parent
 * id, the edited department's own enterprise code, the session token and the sort number to
 * modifyDepartment. The reply's status and resp_desc go on the activity. A null reply or a JSON
 * error becomes status "1" with the enter_getenter_fail text. Handler message 1 is sent
 * afterwards.
 */
package unnamed;

import com.ralreno.cqyd.R;

import org.json.JSONException;
import org.json.JSONObject;

final class EnterpriseDeptEditSaveRunnable implements Runnable {
	private EnterpriseDeptEditSaveClickListener submitter;
	EnterpriseDeptEditSaveRunnable(EnterpriseDeptEditSaveClickListener submitter) {
		this.submitter = submitter;
	}
	@Override
	public final void run() {
		String sortNum = submitter.activity.sortEdit.getText().toString().trim();
		// An empty sort field is sent as "0". Other text is passed on as it is.
		if(sortNum.equals("")){
			sortNum = "0";
		}
		JSONObject ret = submitter.activity.enterpriseApi
				.modifyDepartment(submitter.activity.deptId, submitter.activity.nameEdit.getText().toString().trim(),
						submitter.activity.parentDept.id, submitter.activity.deptInfo.enterCode,
						UserSession.getInstance().token, sortNum);
		if (ret != null) {
			try {
				submitter.activity.status = ret.getString("status");
				submitter.activity.respDesc = ret.getString("resp_desc");
			} catch (JSONException e) {
				e.printStackTrace();
				submitter.activity.status = "1";
				submitter.activity.respDesc = submitter.activity
						.getString(R.string.enter_getenter_fail);
			}
		} else {
			submitter.activity.status = "1";
			submitter.activity.respDesc = submitter.activity
					.getString(R.string.enter_getenter_fail);
		}
		submitter.activity.handler.sendEmptyMessage(1);
	}
}
