/*
 * Dismisses the dialog it is attached to and opens IMMessageListActivity with a fixed value under
 * the data extra. The validation screen is not finished and stays open underneath.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

public final class EnterpriseValidateChatDialogListener implements DialogInterface.OnClickListener  {
    private EnterpriseValidateActivity.RegisterTask owner;


    public EnterpriseValidateChatDialogListener(EnterpriseValidateActivity.RegisterTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The activity is reached through EnterpriseValidateActivity.getActivity, since only the task is held.
        Intent intent = new Intent(EnterpriseValidateActivity.getActivity(owner), IMMessageListActivity.class);
        // The data value is a fixed literal and is not taken from the task or the activity.
        intent.putExtra("data", "gz_e6dfe079df62786d");
        EnterpriseValidateActivity.getActivity(owner).startActivity(intent);
    }
}
