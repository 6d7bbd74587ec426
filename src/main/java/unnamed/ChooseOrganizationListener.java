/*
 * Handles a loading-dialog result by giving its result list to the organization activity; when the
 * code is "0", it also posts message 1004 to that activity's handler.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.ChooseOrganizationActivity;

import java.util.ArrayList;

public final class ChooseOrganizationListener implements LoadingDialogTask.DialogResultCallback {
    private ChooseOrganizationActivity activity;

    public ChooseOrganizationListener(ChooseOrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiResult result) {
        String code         = result.code;
        // The cast requires the result to be an ArrayList or null.
        ArrayList orgItems  = (ArrayList)result.getResult();

        ChooseOrganizationActivity.setOrganizations(activity, orgItems);

        // The list is stored before this check, so a non-zero code still replaces the activity's
        // organizations, but only "0" posts the message.
        if ("0".equals(code)) {
            Message message = Message.obtain();
            message.what    = 1004;
            ChooseOrganizationActivity.getHandler(activity).sendMessage(message);
        }
    }
}
