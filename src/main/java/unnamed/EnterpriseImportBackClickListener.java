package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EnterpriseImportContactActivity;

/**
 * Back button of the import screen. Finishes it and clears the PickedContacts singleton.
 */
public final class EnterpriseImportBackClickListener implements View.OnClickListener {
    private EnterpriseImportContactActivity activity;

    public EnterpriseImportBackClickListener(EnterpriseImportContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
        PickedContacts.getInstance().clear();
    }
}
