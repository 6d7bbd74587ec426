/*
 * Sends the removal of the department held by EnterpriseEditActivity, using deptId,
 * deptInfo.enterCode and the session user id, and reports the result from the same instance. The
 * reply's status and resp_desc are copied into the activity's status and respDesc fields. Status
 * "0" sets EnterpriseEditTreeActivity.needReload and opens the tree screen for selectedEnterprise;
 * any other status shows a confirm-only dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditActivity;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the remove request on the thread that starts it, then runs again on the UI thread, where it
 * hides the progress and acts on the reply's status: it builds a dialog and starts an activity.
 */
public final class EnterpriseEditSubmitTask implements Runnable {
    private EnterpriseEditActivity activity;
    private JSONObject object;
    /**
     * Chooses the phase: false sends the request, true handles the reply. It is never reset, so
     * one instance sends at most one request.
     */
    private boolean replied;

    public EnterpriseEditSubmitTask(EnterpriseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!replied) {
            object = activity.enterpriseApi.removeDepartment(activity.deptId, activity.deptInfo.enterCode, UserSession.getInstance().userId, "1");
            replied = true;
            activity.runOnUiThread(this);
            return;
        }
        activity.hideProgress();
        // A null reply only hides the progress, and no dialog or screen follows.
        if (object == null) {
            return;
        }
        try {
            activity.status = object.getString("status");
            activity.respDesc = object.getString("resp_desc");
            if ("0".equals(activity.status)) {
                EnterpriseEditTreeActivity.needReload = true;
                Intent intent = new Intent(activity, EnterpriseEditTreeActivity.class);
                intent.putExtra("enter_info", EnterpriseEditTreeActivity.selectedEnterprise);
                activity.startActivity(intent);
            } else {
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.memo))
                        .setMessage(activity.getString(R.string.toast_enter_del_branch_fail) + activity.respDesc)
                        .setPositiveButton(activity.getString(R.string.confirm), new ResultDialogCancelListener(EnterpriseEditSubmitTask.this))
                        .show();
            }
        } catch (JSONException e) {
            // A reply without status or resp_desc ends here with neither a dialog nor a new
            // screen.
            e.printStackTrace();
        }
    }
}
