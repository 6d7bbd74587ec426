/*
 * Removes currentDept of enterCode for the session user on the calling thread and reports through
 * activity.handler. Status "0" posts 1001 and sets needReload; any other status, or a null reply,
 * posts 1002. The reply's status and resp_desc are stored in the activity first, and the handler
 * reads respDesc there for its toast.
 */
package unnamed;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class EnterpriseEditTreeRequestTask implements Runnable {
    private EnterpriseEditTreeActivity activity;

    public EnterpriseEditTreeRequestTask(EnterpriseEditTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        JSONObject responseJson = activity.enterpriseApi.removeDepartment(activity.currentDept.id, activity.enterCode, UserSession.getInstance().userId, "1");
        if (responseJson != null) {
            try {
                activity.status = responseJson.getString("status");
                activity.respDesc = responseJson.getString("resp_desc");
                if ("0".equals(activity.status)) {

                    activity.handler.sendEmptyMessage(1001);

                    EnterpriseEditTreeActivity.needReload = true;

                } else {
                    activity.handler.sendEmptyMessage(1002);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With no reply, respDesc gets the no-response text instead of a description from the
            // server.
            activity.handler
                    .sendEmptyMessage(1002);
            activity.respDesc = activity.getString(R.string.enter_error_servernoresponse);
        }
    }
}
