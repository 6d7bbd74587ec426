/*
 * Submits selectedEmployees to currentDept, using its id and enterCode, for the session user. It
 * records the reply's status and resp_desc through the activity's static setters and always posts
 * 3033 so the handler reports the outcome.
 */
package unnamed;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseImportContactActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class EnterpriseImportRequestTask implements Runnable {
    private EnterpriseImportSubmitClickListener requestSource;

    EnterpriseImportRequestTask(EnterpriseImportSubmitClickListener requestSource) {
        this.requestSource = requestSource;
    }

    @Override
    public final void run() {
        JSONObject responseJson = requestSource.activity.enterpriseApi.addMembers(requestSource.activity.selectedEmployees,
                requestSource.activity.currentDept.id, requestSource.activity.currentDept.enterCode, UserSession.getInstance().userId);
        try {
            if (responseJson != null) {
                EnterpriseImportContactActivity.setStatus(requestSource.activity,
                        responseJson.getString("status"));
                EnterpriseImportContactActivity.setRespDesc(requestSource.activity,
                        responseJson.getString("resp_desc"));
            } else {
                EnterpriseImportContactActivity.setStatus(requestSource.activity,
                        "1");
                EnterpriseImportContactActivity.setRespDesc(requestSource.activity,
                        requestSource.activity.getString(R.string.enter_getenter_fail));
            }
        } catch (JSONException e) {
            // A JSON error still reaches the 3033 post, so the handler reads whatever status and
            // description were stored last.
            e.printStackTrace();
        }

        requestSource.activity.handler.sendEmptyMessage(3033);
    }
}
