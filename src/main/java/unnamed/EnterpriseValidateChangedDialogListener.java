/*
 * After a company change is confirmed in a dialog, broadcasts ONCON_MYCOMMANY_CHANGEED through a
 * PendingIntent. It then opens the main screen with the AppCentre route and finishes the
 * validation activity.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;
import com.ralreno.oncon.application.MyApplication;

public final class EnterpriseValidateChangedDialogListener implements DialogInterface.OnClickListener {
    private EnterpriseValidateActivity.RegisterTask owner;

    public EnterpriseValidateChangedDialogListener(EnterpriseValidateActivity.RegisterTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Intent broadcast = new Intent("ONCON_MYCOMMANY_CHANGEED");
        PendingIntent pi = PendingIntent.getBroadcast(MyApplication.getInstance(), 0, broadcast, 0);
        try {
            // A failed send, such as one from a cancelled PendingIntent, is ignored so the
            // navigation still happens.
            pi.send();
        } catch (Exception ex) {
        }
        Intent it =  AppUtils.getMainIntent(EnterpriseValidateActivity.getActivity(owner));
        // The main intent comes from AppUtils and carries the AppCentre route under
        // ActivityWillSwitch.
        it.putExtra("ActivityWillSwitch", ActivityRoutes.Route.AppCentre);
        EnterpriseValidateActivity.getActivity(owner).startActivity(it);
        EnterpriseValidateActivity.getActivity(owner).finish();
    }
}
